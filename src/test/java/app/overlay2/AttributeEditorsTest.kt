package app.overlay2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.SessionStore
import app.bridge.NettyClient
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.SimpleSwipe
import com.daldevan.base.mapping.key.Swipe
import com.daldevan.base.mapping.key.SwipeMode
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.mapping.key.TapMode
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.R
import com.daldevan.master.models.data.Membership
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

/** The editors the mapping attribute panel opens: the location picker, the path container, the macro list and the tap's mode picker. */
@RunWith(RobolectricTestRunner::class)
class AttributeEditorsTest {
    private lateinit var run: BridgeFloatsRun
    private val engine get() = run.engine
    private val pkg = "com.example.game"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        run = BridgeFloatsRun()
        // Swipes are saved for VIP users only (others get the VIP confirmation).
        SessionStore.saveMembership(app, Membership(isVip = true, vipExpireDate = 0L))
    }

    @After
    fun tearDown() {
        SessionStore.clearSession(app)
        run.close()
    }

    /** The game's mapping file holds one empty scene; the engine reports the game and the bar opens. */
    private fun openBar() {
        writeMappingFile(pkg, SceneData().apply { sceneName = "Main"; isDefault = true })
        assertTrue(NettyClient.connect())
        assertTrue(engine.awaitConnections(1, 10000))
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2Bar") != null && SceneState.getCurrentScene() != null })
    }

    /** The add-key panel's row with the given title opens the attribute panel on a new key of that type. */
    private fun addKey(title: Int): View {
        EasyFloat.getFloatView("K2Bar")!!.findViewById<View>(R.id.btnToggleK2Mapper).performClick()
        assertTrue(await { EasyFloat.isShow("K2AddKey") })
        val list = EasyFloat.getFloatView("K2AddKey")!!.findViewById<RecyclerView>(R.id.mapping_type_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.title)?.text == app.getString(title) }.performClick()
        return attributePanel()
    }

    private fun attributePanel(): View {
        assertTrue(await { EasyFloat.getFloatView("K2MappingAttributes")?.findViewById<View>(R.id.bt_delete)?.hasOnClickListeners() == true })
        return EasyFloat.getFloatView("K2MappingAttributes")!!
    }

    /** The panel's key button opens the shortcut reader; the engine reports the key and the reader's button takes it. */
    private fun readKey(panel: View, keyName: String) {
        panel.findViewById<View>(R.id.btnShortcut).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2ShortcutReader") != null })
        engine.send(EngineStandIn.event("shortcut", "keyName", keyName, "modifier", ""))
        val reader = EasyFloat.getFloatView("K2ShortcutReader")!!
        assertTrue(await { reader.getTag(R.id.tagShortcut) != null })
        reader.findViewById<View>(R.id.btn_edit_shortcut).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2ShortcutReader") == null })
    }

    private fun commit() {
        attributePanel().findViewById<View>(R.id.bt_delete).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2MappingAttributes") == null })
    }

    private fun savedMappings() = ConfigStore.loadMappingConfig(pkg, "user.json").scenes.single().mappings

    private fun drag(view: View, vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x, y, 0))
            Thread.sleep(15)
        }
    }

    @Test
    fun theLocationPickerMovesASwipesStartAndTheCommitSavesIt() {
        openBar()
        val panel = addKey(R.string.simple_swipe_label)
        readKey(panel, "KEYCODE_Q")
        // 102 sits on the same bar step (5) as the default 100, and is still taken.
        panel.findViewById<EditText>(R.id.duration_tv).setText("102")
        // A spinner may report a selection before its rows are laid out, with no row view.
        val mode = panel.findViewById<Spinner>(R.id.sp_mode)
        mode.onItemSelectedListener!!.onItemSelected(mode, null, 1, 1L)
        panel.findViewById<View>(R.id.start_position_edit).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2LocationPicker") != null })
        val picker = EasyFloat.getFloatView("K2LocationPicker")!!
        val marker = picker.findViewById<View>(R.id.marker_container)
        marker.x = 100f
        marker.y = 300f
        picker.findViewById<View>(R.id.edit_button).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2LocationPicker") == null })
        // The floats the picker hid are shown again.
        assertTrue(EasyFloat.isShow("K2MappingAttributes") && EasyFloat.isShow("K2Bar"))
        commit()
        val metrics = app.resources.displayMetrics
        val offset = 24 * metrics.density + 0.5f
        val swipe = savedMappings().single() as SimpleSwipe
        assertEquals(102, swipe.duration)
        assertEquals(SwipeMode.entries[1], swipe.mode)
        val start = swipe.start
        assertEquals((100f + offset.toInt()) / metrics.widthPixels * 100f, start.x, 0.1f)
        assertEquals((300f + offset.toInt()) / metrics.heightPixels * 100f, start.y, 0.1f)
    }

    @Test
    fun aSwipeDrawnOnTheMarkersIsShownInThePathContainerAndSavedAlongItsPath() {
        openBar()
        drag(EasyFloat.getFloatView("K2KeymapContainer")!!.findViewById(R.id.floating_root), 100f to 200f, 200f to 200f, 300f to 250f, 400f to 300f)
        val panel = attributePanel()
        readKey(panel, "KEYCODE_E")
        assertTrue(await { EasyFloat.getFloatView("K2PathContainer")?.findViewById<android.view.ViewGroup>(R.id.path_layout)?.childCount == 1 })
        assertEquals(4, panel.findViewById<RecyclerView>(R.id.track_point_recycler_view).adapter!!.itemCount)
        commit()
        val swipe = savedMappings().single() as Swipe
        assertEquals(4, swipe.path.size)
        assertEquals(400f / app.resources.displayMetrics.widthPixels * 100f, swipe.path.last().point.x, 0.1f)
    }

    @Test
    fun theTapModePickerOpensItsRowsInViewAndThePickedModeIsSaved() {
        openBar()
        val panel = addKey(R.string.tap)
        readKey(panel, "KEYCODE_T")
        val label = panel.findViewById<TextView>(R.id.tv_mode_label)
        val picker = panel.findViewById<LinearLayout>(R.id.mode_picker)
        val scroll = panel.findViewById<View>(R.id.loading_card).parent as ScrollView
        label.performClick()
        // One spinner row per tap mode and the multi-profile entry; the open list is scrolled into view.
        assertEquals(TapMode.entries.size + 1, picker.childCount)
        // No frame is drawn here: computeScroll steps the smooth scroll as each drawn frame would.
        assertTrue(await { scroll.computeScroll(); scroll.scrollY > 0 })
        val long = (0 until picker.childCount).map { picker.getChildAt(it) as TextView }.first { it.text == getTapModeName(app, TapMode.Long) }
        long.performClick()
        assertEquals(View.GONE, picker.visibility)
        assertEquals(long.text, label.text)
        commit()
        assertEquals(TapMode.Long, (savedMappings().single() as Tap).mode)
    }
}
