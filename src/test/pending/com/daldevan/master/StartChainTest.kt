package com.daldevan.master

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.account.ApiRepository
import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
    fun stopBackend() = BackendStandIn.stop()

    @Test
    fun launcherLeadsToTheHomeScreen() {
        assertTrue(context is K2App)
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        // The splash moves on after its init task and the splash-ad race (at most 3 s).
        var home: Intent? = null
        val end = System.currentTimeMillis() + 15_000
        while (home == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next?.component?.className == PortalActivity::class.java.name) home = next
            Thread.sleep(20)
        }
        assertNotNull("the splash starts the home screen", home)

        val portal = Robolectric.buildActivity(PortalActivity::class.java, home).setup().get()
        assertEquals(false, portal.isFinishing)
    }
}
