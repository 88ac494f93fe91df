package com.daldevan.master

import app.overlay2.CoreServiceRun
import app.overlay2.await
import android.app.AlertDialog
import android.app.Application
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.hardware.input.InputManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account.LiveDataHolder
import app.core.DialogUtils
import app.overlay2.openScreen
import app.prefs.PrefsStore
import app.settings.FloatSettingsContract
import com.daldevan.master.providers.FloatSettingsProvider
import app.stats.LiveStreamController
import app.overlay2.CaptureApps
import com.daldevan.base.utils.ConfigStore
import engine.EngineStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.InputDeviceBuilder
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The settings, devices, info and web screens as the home screen opens them (plain intents, no extras). */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var run: CoreServiceRun
    private val engine get() = run.engine
    private val service get() = run.controller

    @Before
    fun startEngine() {
        // The data folders the start makes (the stores keep an earlier test's removed folder), and the settings provider.
        com.daldevan.base.utils.ConfigStore.instance = null
        KeymapFileStore.reset()
        KeymapFileStore.load()
        Robolectric.buildContentProvider(FloatSettingsProvider::class.java).create(FloatSettingsContract.AUTHORITY)
        run = CoreServiceRun()
        assertTrue(engine.awaitConnections(1, 10000))
        assertTrue(await { LiveDataHolder.instance.dataOne.value == true })
    }

    @After
    fun stopEngine() = run.close()

    /** Screens reach CoreService by starting it: hand those starts to the service as the system does. */
    private fun forwardServiceStarts() {
        while (true) {
            val start = shadowOf(app).nextStartedService ?: break
            if (start.component?.className == CoreService::class.java.name) service.withIntent(start).startCommand(0, 1)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun awaitEngineCommand(name: String): Map<String, String>? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            forwardServiceStarts()
            engine.commands().lastOrNull { it["command"] == name }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun latestDialog() = ShadowAlertDialog.getLatestDialog() as AlertDialog

    private fun click(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun hybridSwitchAsksForTheTestOnlyWhileTheEngineRuns() {
        // Each read gives a copy of global.json, so the setting is saved as the screen saves it.
        ConfigStore.saveGlobalConfig(CoreRuntime.getGlobalConfig().apply { hybridMode = false })
        val settings = openScreen(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).get()
        // No looper turn between these two, so a connection status posted by the service cannot land in between.
        LiveDataHolder.instance.dataOne.value = false
        settings.hybridModeSwitch.performClick()
        assertEquals(settings.getString(R.string.daldevan_close_tip), ShadowToast.getTextOfLatestToast())
        assertFalse(settings.hybridModeSwitch.isChecked)

        LiveDataHolder.instance.dataOne.value = true
        settings.hybridModeSwitch.performClick()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        // The test can only be started once the countdown has run.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        assertFalse(settings.hybridModeSwitch.isChecked)
    }

    @Test
    fun rowsOpenTheScreensTheirLabelsName() {
        val settings = openScreen(SettingsActivity::class.java).get()
        fun open(label: String): String? {
            val found = ArrayList<View>()
            settings.window.decorView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
            (found.single { (it as TextView).text.toString() == label }.parent as View).performClick()
            return shadowOf(settings).nextStartedActivity?.component?.className
        }
        assertEquals(VipActivity::class.java.name, open("VIP"))
        assertEquals("com.daldevan.master.StyleActivity", open("Style"))
        assertEquals(DevicesActivity::class.java.name, open("Devices"))
        assertEquals("com.daldevan.master.ResolutionSettingsActivity", open("Resolution"))
        assertEquals(UserInfoActivity::class.java.name, open("Account"))
    }

    @Test
    fun updateCoreFlagsTheUpdateAndTheEngineExits() {
        LiveDataHolder.instance.dataOne.value = true
        val flag = File(ConfigStore.getInstance().buildPath(".updatecore"))
        flag.delete()
        val settings = openScreen(SettingsActivity::class.java).get()
        settings.findViewById<View>(R.id.restoreDataLayout).performClick()
        assertTrue(flag.exists())
        assertNotNull(awaitEngineCommand("exit"))
        assertEquals(settings.getString(R.string.k2_engine_restart_tip), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logDialogSharesTheRedactedLogThenDeletesTheNewest() {
        val logDir = app.getExternalFilesDir("log")!!
        File(logDir, "old.crash").apply { writeText("old"); setLastModified(1_000_000L) }
        val newest = File(logDir, "new.crash").apply { writeText("boom at step 3"); setLastModified(2_000_000L) }
        val settings = openScreen(SettingsActivity::class.java).get()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.logClearLayout).visibility)

        settings.findViewById<View>(R.id.logClearLayout).performClick()
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        val chooser = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("boom at step 3"))

        settings.findViewById<View>(R.id.logClearLayout).performClick()
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE)
        assertFalse(newest.exists())
        assertTrue(File(logDir, "old.crash").exists())
    }

    @Test
    fun longPressShowsTheDiagnosticsCoreServiceGathersAndCopiesThem() {
        val settings = openScreen(SettingsActivity::class.java).get()
        settings.findViewById<View>(R.id.live_stream_diagnostics).performLongClick()
        assertTrue(settings.pendingDiagnostics)
        // CoreService gathers them in its own process; its broadcast comes back through K2App's bridge.
        ShadowApplication.setProcessName(app.packageName + ":core")
        try { forwardServiceStarts() } finally { ShadowApplication.setProcessName(app.packageName) }
        assertTrue(await { ShadowAlertDialog.getLatestDialog()?.isShowing == true })
        val dialog = latestDialog()
        val text = shadowOf(dialog).message.toString()
        assertTrue(text, text.startsWith("desiredMode="))
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** The CoreService start of the given action that the screen sent last. */
    private fun lastServiceStart(action: String): Intent? {
        var found: Intent? = null
        while (true) {
            val start = shadowOf(app).nextStartedService ?: return found
            if (start.action == action) found = start
        }
    }

    @Test
    fun liveStreamModeAndSelfTestGoToCoreService() {
        PrefsStore.putInt(app, 0, "live_stream_mode_v1")
        LiveStreamController.cachedMode = null
        val settings = openScreen(SettingsActivity::class.java).get()
        settings.findViewById<View>(R.id.live_stream_mode).performClick()
        // From Android 12 the list is off, hardware (2), compatible (1).
        shadowOf(latestDialog()).clickOnItem(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, PrefsStore.getInt(app, 0, "live_stream_mode_v1"))
        assertEquals(settings.getModeLabel(2), settings.findViewById<TextView>(R.id.live_stream_subtitle).text.toString())
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.live_stream_section).visibility)

        settings.findViewById<View>(R.id.live_stream_section).performClick()
        shadowOf(latestDialog()).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        val start = lastServiceStart("com.daldevan.master.action.LIVE_STREAM_SELFTEST_START")!!
        val session = start.getStringExtra("extra_live_stream_session_id")
        assertEquals(CaptureApps.captureApps[0], start.getStringExtra("extra_live_stream_channel"))
        shadowOf(latestDialog()).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        val end = lastServiceStart("com.daldevan.master.action.LIVE_STREAM_SELFTEST_END")!!
        assertEquals(session, end.getStringExtra("extra_live_stream_session_id"))
        assertEquals("pass", end.getStringExtra("extra_live_stream_answer"))
    }

    @Test
    fun languageChoiceIsSavedAndSentToCoreService() {
        val settings = openScreen(SettingsActivity::class.java).get()
        settings.findViewById<View>(R.id.backupDataLayout).performClick()
        shadowOf(latestDialog()).clickOnItem(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("日本語", settings.languageText.text.toString())
        assertEquals("ja", app.getSharedPreferences("language_settings", 0).getString("language_key", null))
        assertEquals("ja", lastServiceStart("com.daldevan.master.action.UPDATE_LANGUAGE")!!.getStringExtra("extra_language"))
        // The screen starts again under the new language.
        assertTrue(settings.isFinishing)
        assertEquals(SettingsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun liveStreamModeOutOfRangeShowsOffAndHidesTheSelfCheck() {
        PrefsStore.putInt(app, 7, "live_stream_mode_v1")
        LiveStreamController.cachedMode = null
        val settings = openScreen(SettingsActivity::class.java).get()
        assertEquals(settings.getModeLabel(0), settings.findViewById<TextView>(R.id.live_stream_subtitle).text.toString())
        assertEquals(View.GONE, settings.findViewById<View>(R.id.live_stream_section).visibility)
        assertEquals(0, LiveStreamController.cachedMode)
    }

    @Test
    fun settingsProviderMovesTheOldCursorPathOnceAndCounts() {
        app.getSharedPreferences("user_prefs", 0).edit().putString("cursor_image_path", "/old.png").commit()
        // Other processes reach the settings through the resolver's call(), as PrefsStore does.
        fun call(method: String, key: String? = null, default: Int = 0) = app.contentResolver.call(
            FloatSettingsContract.CONTENT_URI, method, null, Bundle().apply { putString("key", key); putInt("default_value", default) })!!
        assertEquals("/old.png", call("get_string", "cursor_image_path").getString("value"))
        app.getSharedPreferences("user_prefs", 0).edit().putString("cursor_image_path", "/newer.png").commit()
        assertEquals("/old.png", call("get_string", "cursor_image_path").getString("value"))
        assertEquals(6, call("inc_int", "count", 5).getInt("value"))
        assertEquals(7, call("inc_int", "count", 5).getInt("value"))
        val all = call("get_all")
        assertEquals(7, all.getInt("count"))
        assertTrue(all.getBoolean("migration_complete_v1"))
    }

    @Test
    fun clearOfflineDevicesReachesTheEngine() {
        val devices = openScreen(DevicesActivity::class.java).get()
        shadowOf(devices).clickMenuItem(2131296318)
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        assertNotNull(awaitEngineCommand("clearOfflineDevices"))
    }

    @Test
    fun theOpenDevicesListShowsADeviceTheEngineReports() {
        val devices = openScreen(DevicesActivity::class.java).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, devices.adapter.itemCount)
        // A pad is plugged in: the engine saves the devices it sees, then reports them.
        shadowOf(app.getSystemService(InputManager::class.java)).addInputDevice(
            InputDeviceBuilder.newBuilder().setId(7).setName("Pad").setDescriptor("pad-1").setExternal(true).build())
        File(app.getExternalFilesDir("devices"), "devices.json").writeText(
            """[{"id":7,"descriptor":"pad-1","showName":"Pad","classes":"KEYBOARD","path":"/dev/input/event7","eventHubDeviceIds":[7]}]""")
        engine.send(EngineStandIn.event("inputDevicesUpdated", "api", EngineStandIn.API))
        assertTrue(await { devices.adapter.itemCount == 1 })
    }

    @Test
    fun infoShowsTheLogTailAndTogglesEngineFileLogging() {
        File(app.getExternalFilesDir("log"), "log.txt").writeText((1..250).joinToString("\n") { "line $it" })
        File(ConfigStore.getInstance().buildPath("log", ".writeLog")).delete()
        val info = openScreen(K2InfoActivity::class.java).get()
        assertTrue(await { info.logText.text.startsWith("line 51\n") })
        assertTrue(info.logText.text.endsWith("line 250"))

        info.debugToggleButton.performClick()
        assertTrue(info.isFileLoggingOn())
        assertEquals("true", awaitEngineCommand("setLogToFile")!!["isOn"])
    }

    @Test
    fun webPagesOpenTheirUrlUnderTheirTitle() {
        // The home screen's tutorial button and the policy links go through DialogUtils.openWebPage.
        DialogUtils.openWebPage(app, "https://help.example/faq.html", "FAQ", true)
        val web = openScreen(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).get()
        assertEquals("https://help.example/faq.html", shadowOf(web.webView).lastLoadedUrl)
        assertEquals("FAQ", web.supportActionBar!!.title)
    }
}
