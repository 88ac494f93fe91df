package app.overlay2

import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.bridge.BridgeMessageHandler
import app.bridge.NettyClient
import app.overlay.BridgeClientHandler
import com.daldevan.base.mapping.MappingConfigData
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.R
import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat
import engine.EngineStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The key-mapping editors as the floating bar opens them, against the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class EditorTest {
    private lateinit var engine: EngineStandIn
    private val pkg = "com.example.game"

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        BridgeMessageHandler.activeConnections = 0
        BridgeClientHandler.mainInstance.context = app
        NettyClient.handler = BridgeClientHandler.mainInstance
        FloatManager.instance.bindContext(ContextThemeWrapper(app, R.style.StyleK2))
        engine = EngineStandIn(8611)
    }

    @After
    fun tearDown() {
        NettyClient.disconnect()
        engine.close()
        FloatManager.instance.reset()
        FloatManager.instance.packageName = ""
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun await(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun userFile() = File(Environment.getExternalStorageDirectory(), "Android/data/com.daldevan.master/files/keymaps/$pkg/user.json")

    /** The package's active mapping file holds one default scene, as the scene editor writes it. */
    private fun seedScene(name: String) {
        val config = MappingConfigData()
        config.scenes.add(SceneData().apply { sceneName = name; isDefault = true })
        userFile().parentFile!!.mkdirs()
        userFile().writeText(Gson().toJson(config))
    }

    /** The engine reports the game in front; the bar and the markers are built for it. */
    private fun openBar() {
        assertTrue(NettyClient.connect())
        assertTrue(engine.awaitConnections(1, 2000))
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2Bar") != null })
    }

    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aTapOnTheMarkersAddsTheKeyTheEngineReadsAndSavesItToTheFile() {
        seedScene("Main")
        openBar()
        val root = EasyFloat.getFloatView("K2KeymapContainer")!!.findViewById<View>(R.id.floating_root)
        tap(root, 100f, 200f)
        assertTrue(await { EasyFloat.getFloatView("K2ShortcutReader") != null })
        engine.send(EngineStandIn.event("shortcut", "keyName", "KEYCODE_A", "modifier", ""))
        val reader = EasyFloat.getFloatView("K2ShortcutReader")!!
        assertTrue(await { reader.getTag(R.id.tagShortcut) != null })
        reader.findViewById<View>(R.id.btn_edit_shortcut).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2ShortcutReader") == null })
        // The reader told the engine to stop reading keys.
        assertNotNull(engine.awaitCommand("setReadingShortcut", 3000))

        val saved = ConfigStore.loadMappingConfig(pkg, "user.json").scenes.single().mappings.single() as Tap
        assertEquals("KEYCODE_A", saved.shortcut.keyName)
        assertEquals(100f / RuntimeEnvironment.getApplication().resources.displayMetrics.widthPixels * 100f, saved.position.x, 0.01f)
    }
}
