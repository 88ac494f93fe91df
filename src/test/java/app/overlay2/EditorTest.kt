package app.overlay2

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bridge.NettyClient
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.Dpad
import com.daldevan.base.mapping.key.Info
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import engine.EngineStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The key-mapping editors as the floating bar opens them, against the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class EditorTest {
    private lateinit var run: BridgeFloatsRun
    private val engine get() = run.engine
    private val pkg = "com.example.game"

    @Before
    fun setUp() {
        run = BridgeFloatsRun()
    }

    @After
    fun tearDown() = run.close()

    /** The package's active mapping file holds one default scene, as the scene editor writes it. */
    private fun seedScene(name: String) = writeMappingFile(pkg, SceneData().apply { sceneName = name; isDefault = true })

    /** The engine reports the game in front; the bar and the markers are built for it. */
    private fun openBar() {
        assertTrue(NettyClient.connect())
        assertTrue(engine.awaitConnections(1, 10000))
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2Bar") != null })
        // The file's scenes load off the main thread; an edit saves only once they are in.
        assertTrue(await { SceneState.config != null })
    }

    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** A tap on the markers opens the shortcut reader; the engine reports the key pressed. */
    private fun readKeyOnMarkers(x: Float, y: Float, keyName: String): View {
        tap(EasyFloat.getFloatView("K2KeymapContainer")!!.findViewById(R.id.floating_root), x, y)
        assertTrue(await { EasyFloat.getFloatView("K2ShortcutReader") != null })
        engine.send(EngineStandIn.event("shortcut", "keyName", keyName, "modifier", ""))
        val reader = EasyFloat.getFloatView("K2ShortcutReader")!!
        assertTrue(await { reader.getTag(R.id.tagShortcut) != null })
        return reader
    }

    /** The isOn of each setReadingShortcut the engine was sent, in order. */
    private fun readingSwitches() = engine.commands().filter { it["command"] == "setReadingShortcut" }.map { it["isOn"] }

    @Test
    fun aTapOnTheMarkersAddsTheKeyTheEngineReadsAndSavesItToTheFile() {
        seedScene("Main")
        openBar()
        readKeyOnMarkers(100f, 200f, "KEYCODE_A").findViewById<View>(R.id.btn_edit_shortcut).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2ShortcutReader") == null })
        // The reader put the engine into key reading as it opened and ended it with its OK.
        assertTrue(await { readingSwitches() == listOf("true", "false") })

        val saved = ConfigStore.loadMappingConfig(pkg, "user.json").scenes.single().mappings.single() as Tap
        assertEquals("KEYCODE_A", saved.shortcut.keyName)
        assertEquals(100f / RuntimeEnvironment.getApplication().resources.displayMetrics.widthPixels * 100f, saved.position.x, 0.01f)
        // The engine switches to another game and back: the scene is read again from the file.
        engine.showFloat("com.example.other", "Other", "Show")
        assertTrue(await { FloatManager.instance.packageName == "com.example.other" })
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { SceneState.getCurrentScene()?.mappings?.singleOrNull() is Tap })
    }

    @Test
    fun theReadersCloseButtonEndsTheEnginesKeyReading() {
        seedScene("Main")
        openBar()
        readKeyOnMarkers(100f, 200f, "KEYCODE_A").findViewById<View>(R.id.close_image_button).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2ShortcutReader") == null })
        assertTrue(await { readingSwitches() == listOf("true", "false") })
    }

    @Test
    fun theTypePickerMakesADpadAndDraggingItsMarkerMovesItInTheFile() {
        seedScene("Main")
        openBar()
        val reader = readKeyOnMarkers(300f, 400f, "KEYCODE_B")
        reader.findViewById<View>(R.id.config_button).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2ChangeMappingType") != null })
        val list = EasyFloat.getFloatView("K2ChangeMappingType")!!.findViewById<RecyclerView>(R.id.mapping_type_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val direction = RuntimeEnvironment.getApplication().getString(R.string.direction)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.title)?.text == direction }.performClick()
        // The new direction pad opens in the attribute panel with WASD; its commit button saves it.
        assertTrue(await { EasyFloat.getFloatView("K2MappingAttributes")?.findViewById<View>(R.id.bt_delete)?.hasOnClickListeners() == true })
        EasyFloat.getFloatView("K2MappingAttributes")!!.findViewById<View>(R.id.bt_delete).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2MappingAttributes") == null })
        val dpad = ConfigStore.loadMappingConfig(pkg, "user.json").scenes.single().mappings.single() as Dpad
        assertEquals("KEYCODE_W", dpad.up.keyName)

        // Dragging its marker on the markers moves it, and the move is saved.
        val markers = EasyFloat.getFloatView("K2KeymapContainer")!!.findViewById<ViewGroup>(R.id.keymapContainer)
        val marker = (0 until markers.childCount).map { markers.getChildAt(it) }.first { it.tag is Dpad }
        val t = SystemClock.uptimeMillis()
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 400f, 0))
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500f, 400f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500f, 400f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        val moved = ConfigStore.loadMappingConfig(pkg, "user.json").scenes.single().mappings.single() as Dpad
        assertTrue(moved.position.x > dpad.position.x)
    }

    @Test
    fun anEditedInfoStaysOnItsSceneAndOutOfTheSceneMappings() {
        writeMappingFile(pkg, SceneData().apply { sceneName = "Main"; isDefault = true; info = Info() })
        openBar()
        val markers = EasyFloat.getFloatView("K2KeymapContainer")!!.findViewById<ViewGroup>(R.id.keymapContainer)
        tap((0 until markers.childCount).map { markers.getChildAt(it) }.first { it.tag is Info }, 10f, 10f)
        assertTrue(await { EasyFloat.getFloatView("K2MappingAttributes")?.findViewById<View>(R.id.bt_delete)?.hasOnClickListeners() == true })
        EasyFloat.getFloatView("K2MappingAttributes")!!.findViewById<View>(R.id.bt_delete).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2MappingAttributes") == null })
        val scene = ConfigStore.loadMappingConfig(pkg, "user.json").scenes.single()
        assertTrue(scene.info is Info)
        assertTrue(scene.mappings.isEmpty())
    }

    @Test
    fun aConfirmedDeleteTakesTheMappingOutOfTheFileAndClosesItsFloats() {
        writeMappingFile(pkg, SceneData().apply { sceneName = "Main"; isDefault = true; mappings.add(Tap()) })
        openBar()
        val markers = EasyFloat.getFloatView("K2KeymapContainer")!!.findViewById<ViewGroup>(R.id.keymapContainer)
        tap((0 until markers.childCount).map { markers.getChildAt(it) }.first { it.tag is Tap }, 10f, 10f)
        assertTrue(await { EasyFloat.getFloatView("K2MappingAttributes")?.findViewById<View>(R.id.bt_edit)?.hasOnClickListeners() == true })
        EasyFloat.getFloatView("K2MappingAttributes")!!.findViewById<View>(R.id.bt_edit).performClick()
        assertTrue(await { EasyFloat.isShow("K2Confirmation") })
        EasyFloat.getFloatView("K2Confirmation")!!.findViewById<View>(R.id.confirmOk).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2Confirmation") == null && EasyFloat.getFloatView("K2MappingAttributes") == null })
        assertTrue(ConfigStore.loadMappingConfig(pkg, "user.json").scenes.single().mappings.isEmpty())
    }

    @Test
    fun theBarsButtonsOpenOnePanelAtATimeAndASecondTapClosesIt() {
        openBar()
        val bar = EasyFloat.getFloatView("K2Bar")!!
        bar.findViewById<View>(R.id.btnAddKeymap).performClick()
        assertTrue(await { EasyFloat.isShow("K2KeyList") })
        // The panel is 360 dp wide, under the bar.
        val density = RuntimeEnvironment.getApplication().resources.displayMetrics.density
        assertEquals((360 * density + 0.5f).toInt(), EasyFloat.getFloatView("K2KeyList")!!.layoutParams.width)
        bar.findViewById<View>(R.id.btnOpenGuide).performClick()
        assertTrue(await { EasyFloat.isShow("K2EditScenes") && !EasyFloat.isShow("K2KeyList") })
        assertEquals("K2EditScenes", FloatManager.instance.activeTag)
        bar.findViewById<View>(R.id.btnOpenGuide).performClick()
        assertTrue(await { !EasyFloat.isShow("K2EditScenes") })
        assertEquals("", FloatManager.instance.activeTag)
    }
}
