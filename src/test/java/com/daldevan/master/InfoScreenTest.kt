package com.daldevan.master

import app.overlay2.CoreServiceRun
import app.overlay2.await
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.account.LiveDataHolder
import app.overlay2.openScreen
import com.daldevan.base.utils.ConfigStore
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipInputStream

/** The K2 info screen as the home screen's activation button opens it once the engine runs. */
@RunWith(RobolectricTestRunner::class)
class InfoScreenTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    @Suppress("UNCHECKED_CAST")
    private val engineRunning = LiveDataHolder.instance.dataOne as MutableLiveData<Boolean>
    private lateinit var run: CoreServiceRun
    private val engine get() = run.engine
    private val service get() = run.controller
    private lateinit var info: K2InfoActivity

    @Before
    fun openInfo() {
        KeymapFileStore.load()
        // ConfigStore keeps the first test's folder for the JVM's life and Robolectric removes it after that test.
        File(ConfigStore.getInstance().buildPath("log")).mkdirs()
        run = CoreServiceRun()
        assertTrue(engine.awaitConnections(1, 10000))
        assertTrue(await { engineRunning.value == true })
        val portal = openScreen(PortalActivity::class.java).get()
        portal.activationStateButton.performClick()
        info = openScreen(K2InfoActivity::class.java, shadowOf(portal).nextStartedActivity).get()
    }

    @After
    fun stopEngine() = run.close()

    /** Commands reach CoreService as service starts: hand them over as the system does. */
    private fun engineSaw(command: String, isOn: String? = null): Boolean = await {
        generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == CoreService::class.java.name }
            .forEach { service.withIntent(it).startCommand(0, 1) }
        engine.commands().lastOrNull { it["command"] == command }?.let { isOn == null || it["isOn"] == isOn } == true
    }

    private fun flag(vararg path: String) = File(ConfigStore.getInstance().buildPath(*path))

    @Test
    fun shareInfoFileDumpsLogcatWithTheRedactedLogIntoAZipAndOffersIt() {
        File(app.getExternalFilesDir("log"), "log.txt").writeText("signed in as player@example.com\n")
        val button = info.findViewById<View>(R.id.btn_share_info)
        button.performClick()
        assertFalse(button.isEnabled)
        assertTrue(await { button.isEnabled })

        val chooser = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.daldevan.master.fileprovider", uri.authority)
        val zip = File(app.getExternalFilesDir("log"), uri.lastPathSegment!!)
        val entries = ZipInputStream(zip.inputStream()).use { z ->
            generateSequence { z.nextEntry }.associate { it.name to z.readBytes().decodeToString() }
        }
        // The logcat dump goes in (the text file itself is removed), and log.txt only redacted.
        assertTrue(entries.keys.any { it.startsWith("logcat_") && it.endsWith(".txt") })
        assertEquals("signed in as <email>\n", entries["log.txt"])
        assertTrue(app.getExternalFilesDir("log")!!.list()!!.none { it.startsWith("logcat_") && it.endsWith(".txt") })
    }

    @Test
    fun restartCoreStopsTheCoreAndTheEngineExitsOnlyWhileConnected() {
        val keepalive = flag(".keepalive").apply { createNewFile() }
        engineRunning.value = false
        info.findViewById<View>(R.id.btn_restart_core).performClick()
        assertEquals(info.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast())
        assertTrue(keepalive.exists())

        val update = flag(".updatecore").apply { createNewFile() }
        engineRunning.value = true
        info.findViewById<View>(R.id.btn_restart_core).performClick()
        assertFalse(keepalive.exists())
        assertFalse(update.exists())
        assertEquals(info.getString(R.string.engine_restarted), ShadowToast.getTextOfLatestToast())
        assertTrue(engineSaw("exit"))
    }

    @Test
    fun devicesDebuggingTurnsDebugLoggingOnShowsTheReportedKeyAndItsCloseTurnsItOff() {
        val writeLog = flag("log", ".writeLog").apply { delete() }
        info.findViewById<View>(R.id.btn_devices_debugging).performClick()
        val dialog = info.devicesDebuggingDialog
        assertTrue(dialog.isShowing)
        assertEquals(info.getString(R.string.collecting_logs), ShadowToast.getTextOfLatestToast())
        assertTrue(engineSaw("setLogToFile", "true"))
        assertTrue(writeLog.exists())

        engine.send(EngineStandIn.event("shortcut", "keyName", "KEYCODE_A", "modifier", ""))
        assertTrue(await { dialog.findViewById<TextView>(R.id.tvDeviceInfo).text.isNotEmpty() })

        dialog.findViewById<View>(R.id.btn_devices_debugging_stop).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(engineSaw("setDevicesDebugging", "false"))
        assertTrue(engineSaw("setLogToFile", "false"))
        assertFalse(writeLog.exists())
        assertFalse(info.isFileLoggingOn())
    }

    @Test
    fun clearLogsDeletesTheLogFilesAndShowsTheTailAgain() {
        val logDir = app.getExternalFilesDir("log")!!
        val kept = File(logDir, "notes.json").apply { writeText("{}") }
        File(logDir, "log.txt").writeText("old line")
        File(logDir, "a.crash").writeText("boom")
        info.findViewById<View>(R.id.btn_clear_logs).performClick()
        assertEquals(info.getString(R.string.logs_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(kept.name), logDir.list()!!.toList())
        assertTrue(await { info.logText.text.toString() == info.getString(R.string.file_not_found) })
    }
}
