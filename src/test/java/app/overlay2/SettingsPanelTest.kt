package app.overlay2

import android.os.Environment
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.appcompat.widget.SwitchCompat
import app.account.SessionStore
import app.bridge.NettyClient
import app.prefs.PrefsStore
import app.stats.LiveStreamController
import com.daldevan.base.mapping.GlobalConfig
import com.daldevan.base.mapping.Shortcut
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.AppDetailSettingsActivity
import com.daldevan.master.R
import com.daldevan.master.ResolutionSettingsActivity
import com.daldevan.master.SettingsActivity
import com.daldevan.master.UseShareCodeActivity
import com.daldevan.master.models.data.Membership
import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat
import engine.EngineStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import java.io.File

/** The settings panel and the scene panel's buttons as the floating bar opens them. */
@RunWith(RobolectricTestRunner::class)
class SettingsPanelTest {
    private lateinit var run: BridgeFloatsRun
    private val engine get() = run.engine
    private val pkg = "com.example.game"

    @Before
    fun setUp() {
        run = BridgeFloatsRun()
    }

    @After
    fun tearDown() {
        run.close()
        FloatManager.instance.globalConfig = null
    }

    private fun globalFile() = File(Environment.getExternalStorageDirectory(), "Android/data/com.daldevan.master/files/keymaps/global.json")

    /** The engine reports the game in front; the bar's tool button opens the panel. */
    private fun openPanel(button: Int, tag: String): View {
        assertTrue(NettyClient.connect())
        assertTrue(engine.awaitConnections(1, 10000))
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2Bar") != null })
        EasyFloat.getFloatView("K2Bar")!!.findViewById<View>(button).performClick()
        assertTrue(await { EasyFloat.isShow(tag) })
        return EasyFloat.getFloatView(tag)!!
    }

    @Test
    fun theSensitivitySeekBarSavesTheGlobalConfigAndTellsTheEngine() {
        val panel = openPanel(R.id.btnManageScenes, "K2Settings")
        // The polling-rate spinner's first selection already saved and sent the config once.
        assertTrue(await { engine.commands().count { it["command"] == "globalConfigUpdate" } == 1 })
        // 0.5 to 10 in steps of 0.05: position 70 is 4.0.
        panel.findViewById<SeekBar>(R.id.sensitivity_seekbar).progress = 70
        assertTrue(await { engine.commands().count { it["command"] == "globalConfigUpdate" } == 2 })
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

    @Test
    fun theScenePanelsDescriptionButtonExplainsTheProfileButton() {
        openPanel(R.id.btnOpenGuide, "K2EditScenes").findViewById<View>(R.id.btn_action).performClick()
        assertTrue(await { EasyFloat.isShow("K2Confirmation") })
        val text = EasyFloat.getFloatView("K2Confirmation")!!.findViewById<TextView>(R.id.tv_msg).text
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.active_game_conf_desc), text.toString())
    }

    @Test
    fun theHybridLabelFollowsTheEnginesBroadcastAndKeepsTheManagersConfigInStep() {
        val panel = openPanel(R.id.btnManageScenes, "K2Settings")
        val label = panel.findViewById<TextView>(R.id.hybrid_mode_text)
        assertEquals("OFF", label.text.toString())
        LocalBroadcastManager.getInstance(panel.context).sendBroadcast(
            Intent("com.daldevan.master.HYBRID_MODE_STATUS_CHANGED").putExtra("isOn", true))
        assertTrue(await { label.text.toString() == "ON" })
        // A later save from the panel writes the new state, not the one read when it opened.
        assertTrue(FloatManager.instance.globalConfig!!.hybridMode)
    }

    /** The global toggle key is read by the shortcut reader; a key the hide-bar shortcut holds is refused. */
    @Test
    fun aGlobalToggleKeyTakenByTheHideShortcutIsRefusedAndAFreeOneIsSaved() {
        ConfigStore.saveGlobalConfig(GlobalConfig().apply {
            globalToggleShortcut = Shortcut("KEYCODE_T", "")
            hideK2erShortcut = Shortcut("KEYCODE_H", "")
        })
        val panel = openPanel(R.id.btnManageScenes, "K2Settings")
        fun pick(keyName: String) {
            panel.findViewById<View>(R.id.global_toggle_button).performClick()
            assertTrue(await { EasyFloat.getFloatView("K2ShortcutReader") != null })
            engine.send(EngineStandIn.event("shortcut", "keyName", keyName, "modifier", ""))
            val reader = EasyFloat.getFloatView("K2ShortcutReader")!!
            assertTrue(await { (reader.getTag(R.id.tagShortcut) as? Shortcut)?.keyName == keyName })
            reader.findViewById<View>(R.id.btn_edit_shortcut).performClick()
            assertTrue(await { EasyFloat.getFloatView("K2ShortcutReader") == null })
        }
        assertTrue(await { engine.commands().count { it["command"] == "globalConfigUpdate" } == 1 })
        pick("KEYCODE_H")
        // The previous key is put back.
        assertEquals("KEYCODE_T", FloatManager.instance.globalConfig!!.globalToggleShortcut.keyName)
        // Refused: nothing was saved or sent.
        assertEquals(1, engine.commands().count { it["command"] == "globalConfigUpdate" })
        pick("KEYCODE_G")
        assertTrue(await { engine.commands().count { it["command"] == "globalConfigUpdate" } == 2 })
        val saved = Gson().fromJson(globalFile().readText(), GlobalConfig::class.java)
        assertEquals("KEYCODE_G", saved.globalToggleShortcut.keyName)
        assertEquals("KEYCODE_H", saved.hideK2erShortcut.keyName)
    }

    @Test
    fun theLiveStreamRowTurnsLiveStreamModeOnWithTheDefaultModeAndOffAgainAndTheBarShowsIt() {
        val panel = openPanel(R.id.btnManageScenes, "K2Settings")
        val badge = panel.findViewById<TextView>(R.id.badge_text)
        // The bar's indicator follows the same broadcast.
        val indicator = EasyFloat.getFloatView("K2Bar")!!.findViewById<View>(R.id.live_stream_indicator)
        assertEquals("OFF", badge.text.toString())
        panel.findViewById<View>(R.id.live_stream_box).performClick()
        // Android 12 and later default to mode 2.
        assertEquals(2, LiveStreamController.readModeSetting(panel.context))
        // Runtime mode 1: on, its capture tier still to be worked out.
        assertEquals("...", badge.text.toString())
        assertTrue(await { indicator.visibility == View.VISIBLE })
        panel.findViewById<View>(R.id.live_stream_box).performClick()
        assertEquals(0, LiveStreamController.readModeSetting(panel.context))
        assertEquals("OFF", badge.text.toString())
        assertTrue(await { indicator.visibility == View.GONE })
    }

    @Test
    fun theLinkRowsOpenTheirScreensAsNewTasks() {
        val panel = openPanel(R.id.btnManageScenes, "K2Settings")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        mapOf(R.id.hybrid_mode_row to SettingsActivity::class.java, R.id.box_redeem to UseShareCodeActivity::class.java,
            R.id.black_screen_button to ResolutionSettingsActivity::class.java).forEach { (row, screen) ->
            panel.findViewById<View>(row).performClick()
            val started = app.nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
    }

    @Test
    fun theLabelSwitchAndOpacitySeekBarSaveTheLabelSettings() {
        val panel = openPanel(R.id.btnManageScenes, "K2Settings")
        val ctx = panel.context
        // Never set: labels are shown.
        val switch = panel.findViewById<SwitchCompat>(R.id.enable_show_labels_switch)
        assertTrue(switch.isChecked)
        switch.isChecked = false
        assertFalse(PrefsStore.getBoolean(ctx, "isShowLabels", true))
        assertEquals(View.GONE, panel.findViewById<View>(R.id.show_labels_layout).visibility)
        // 0.8 by default, shown as percent; -1 to 100 in steps of 0.5: position 82 is 40.
        assertEquals("80.0", panel.findViewById<TextView>(R.id.label_opacity_text).text.toString())
        panel.findViewById<SeekBar>(R.id.label_opacity_seekbar).progress = 82
        assertTrue(await { OverlayHelper.getLabelOpacity(ctx) == 0.4f })
    }

    /** The engine process reads the opacity from the cache, so it is cached at once there; the write follows. */
    @Test
    fun inTheEngineProcessTheOpacityIsCachedAtOnceAndStillWritten() {
        val panel = openPanel(R.id.btnManageScenes, "K2Settings")
        val app = RuntimeEnvironment.getApplication()
        ShadowApplication.setProcessName(app.packageName + ":core")
        try {
            panel.findViewById<SeekBar>(R.id.label_opacity_seekbar).progress = 62
            assertEquals(0.3f, OverlayHelper.getLabelOpacity(panel.context), 0f)
            // The main process asks the provider.
            ShadowApplication.setProcessName(app.packageName)
            assertTrue(await { OverlayHelper.getLabelOpacity(panel.context) == 0.3f })
        } finally {
            ShadowApplication.setProcessName(app.packageName)
            PrefsStore.cache.remove("labelOpacity")
        }
    }

    @Test
    fun theSettingsRowTellsTheEngineScreenMode0ForAVipUserAndOthersGetTheConfirmation() {
        val row = openPanel(R.id.btnManageScenes, "K2Settings").findViewById<View>(R.id.settings_box)
        row.performClick()
        assertTrue(await { EasyFloat.isShow("K2Confirmation") })
        assertEquals(0, engine.commands().count { it["command"] == "screenMode" })
        SessionStore.saveMembership(RuntimeEnvironment.getApplication(), Membership(isVip = true, vipExpireDate = 0L))
        row.performClick()
        assertEquals("0", engine.awaitCommand("screenMode", 10000)!!["mode"])
    }
}
