package com.daldevan.master

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.account.ApiRepository
import app.account.SessionStore
import app.overlay2.CoreServiceRun
import app.overlay2.await
import app.overlay2.closeScreens
import app.overlay2.openScreen
import app.overlay2.startCoreProcess
import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The start as a user starts it: K2App, the launcher screen, then the home screen. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendStandIn

    @Before
    fun startBackend() {
        server = BackendStandIn.start(0)
        context.getSharedPreferences(ApiRepository.PREFS, Context.MODE_PRIVATE).edit()
            .putString(ApiRepository.KEY_BASE_URL, server.baseUrl()).commit()
    }

    @After
    fun stopBackend() {
        closeScreens()
        BackendStandIn.stop()
    }

    /** The splash moves on after its init task and the splash-ad race (at most 3 s). */
    private fun awaitStarted(className: String, ms: Long = 15_000): Intent? {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next?.component?.className == className) return next
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun launcherLeadsToTheHomeScreen() {
        assertTrue(context is K2App)
        openScreen(SplashActivity::class.java)
        val home = awaitStarted(PortalActivity::class.java.name)
        assertNotNull("the splash starts the home screen", home)

        val portal = openScreen(PortalActivity::class.java, home).get()
        assertEquals(false, portal.isFinishing)
        // A first start keeps its version, so that a later upgrade is seen as one.
        assertTrue(await { context.getSharedPreferences("K2App", 0).getInt("last_version", 0) == K2App.VERSION_CODE })
    }

    private fun startOnce() {
        openScreen(SplashActivity::class.java)
        assertNotNull(awaitStarted(PortalActivity::class.java.name))
    }

    @Test
    fun exeAssetsAreExtractedOnceAndAgainWhenAFileIsMissing() {
        startOnce()
        val exe = File(CoreRuntime.getInstance().exeDir)
        val daemon = File(File(exe, Build.SUPPORTED_ABIS[0]), "daemon")
        assertEquals("10041320", File(exe, ".extracted_vc").readText().trim())
        assertTrue(daemon.exists() && File(exe, "activate.sh").exists())

        // With the marker and every file in place, the next start copies nothing.
        daemon.setLastModified(1_000L)
        startOnce()
        assertEquals(1_000L, daemon.lastModified())

        File(exe, "activate.sh").delete()
        startOnce()
        assertTrue("a missing file makes the start extract again", File(exe, "activate.sh").exists())
        assertTrue(daemon.lastModified() > 1_000L)
    }

    @Test
    fun theEngineIsGreetedOnceTheSplashHasExtractedTheAssets() {
        val core = CoreServiceRun()
        try {
            startCoreProcess()
            // The heartbeat's first ping: the channel is established.
            assertNotNull(core.engine.awaitCommand("ping", 10_000))
            openScreen(SplashActivity::class.java)
            assertTrue(await(15_000) { core.engine.commands().any { it["command"] == "hello" } })
        } finally {
            core.close()
        }
    }

    private lateinit var splash: SplashActivity

    private fun privacyDialog(): AlertDialog {
        context.getSharedPreferences("backend", Context.MODE_PRIVATE).edit().putString("channel", "cn").commit()
        splash = openScreen(SplashActivity::class.java).get()
        return splash.dialog!!
    }

    @Test
    fun specialChannelAsksForConsentAndItsLinksOpenTheWebPages() {
        val dialog = privacyDialog()
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message)
        val links = (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        links[0].onClick(message)
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals(context.getString(R.string.privacy_policy_url), page.getStringExtra("url"))
        // Nothing moves on before the answer.
        assertNull(awaitStarted(PortalActivity::class.java.name, 1_000))

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SessionStore.isPrivacyAgreed(context))
        assertNotNull(awaitStarted(PortalActivity::class.java.name))
    }

    @Test
    fun refusingConsentClosesTheApp() {
        val dialog = privacyDialog()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SessionStore.isPrivacyAgreed(context))
        assertTrue(splash.isFinishing)
        assertNull(awaitStarted(PortalActivity::class.java.name, 1_000))
    }
}
