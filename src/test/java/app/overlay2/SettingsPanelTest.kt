package app.overlay2

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.view.ContextThemeWrapper
import app.bridge.BridgeMessageHandler
import app.bridge.NettyClient
import app.overlay.BridgeClientHandler
import com.daldevan.base.mapping.GlobalConfig
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.AppDetailSettingsActivity
import com.daldevan.master.KeymapFileStore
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

/** The settings panel and the scene panel's buttons as the floating bar opens them. */
@RunWith(RobolectricTestRunner::class)
class SettingsPanelTest {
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
        FloatManager.instance.globalConfig = null
        ConfigStore.instance = null
        KeymapFileStore.reset()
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

    private fun globalFile() = File(Environment.getExternalStorageDirectory(), "Android/data/com.daldevan.master/files/keymaps/global.json")

    /** The engine reports the game in front; the bar's tool button opens the panel. */
    private fun openPanel(button: Int, tag: String): View {
        assertTrue(NettyClient.connect())
        assertTrue(engine.awaitConnections(1, 10000))
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2Bar") != null })
        // FloatManager.show does not load the global config yet (FloatWindowManager does at each build).
        FloatManager.instance.globalConfig = KeymapFileStore.loadGlobalConfig()
        EasyFloat.getFloatView("K2Bar")!!.findViewById<View>(button).performClick()
        assertTrue(await { EasyFloat.isShow(tag) })
        return EasyFloat.getFloatView(tag)!!
    }

    @Test
    fun theSensitivitySeekBarSavesTheGlobalConfigAndTellsTheEngine() {
        val panel = openPanel(R.id.btnManageScenes, "K2Settings")
        // 0.5 to 10 in steps of 0.05: position 70 is 4.0.
        panel.findViewById<SeekBar>(R.id.sensitivity_seekbar).progress = 70
        assertNotNull(engine.awaitCommand("globalConfigUpdate", 10000))
        val saved = Gson().fromJson(globalFile().readText(), GlobalConfig::class.java)
        assertEquals(4.0f, saved.virtualMouseSensitivity, 0.001f)
    }

    @Test
    fun theExitRowTellsTheEngineToLeaveMapping() {
        openPanel(R.id.btnManageScenes, "K2Settings").findViewById<View>(R.id.exit_box).performClick()
        assertEquals("2", engine.awaitCommand("screenMode", 10000)!!["mode"])
    }

    @Test
    fun theScenePanelsDetailButtonOpensTheGamesDetailScreen() {
        openPanel(R.id.btnOpenGuide, "K2EditScenes").findViewById<View>(R.id.btn_combat).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AppDetailSettingsActivity::class.java.name, started.component!!.className)
        assertEquals(pkg, started.getStringExtra("app_package"))
    }
}
