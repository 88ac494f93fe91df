package com.daldevan.master.activation

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.account.LiveDataHolder
import app.overlay2.closeScreens
import app.overlay2.openScreen
import com.daldevan.master.ConnectionActivity
import com.daldevan.master.K2InfoActivity
import com.daldevan.master.PairService
import com.daldevan.master.PortalActivity
import com.daldevan.master.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home screen's activation button opens the activation path while the engine is not running. */
@RunWith(RobolectricTestRunner::class)
class HomeActivationTest {
    private val app = RuntimeEnvironment.getApplication()
    @Suppress("UNCHECKED_CAST")
    private val engineRunning = LiveDataHolder.instance.dataOne as MutableLiveData<Boolean>

    /** The engine state is process-wide: each test starts and leaves it stopped. */
    @Before
    fun notActivated() { engineRunning.value = false }

    @After
    fun tearDown() {
        closeScreens()
        notActivated()
    }

    private fun tapActivation(): PortalActivity {
        val portal = openScreen(PortalActivity::class.java).get()
        portal.activationStateButton.performClick()
        return portal
    }

    private fun startedServices(): List<String?> =
        generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()

    @Test
    fun notActivatedOpensTheWizardWithThePairingServiceAndActivatedOpensTheInfoScreen() {
        val portal = tapActivation()
        assertEquals(ConnectionActivity::class.java.name, shadowOf(portal).nextStartedActivity.component?.className)
        assertTrue(PairService::class.java.name in startedServices())

        engineRunning.value = true
        portal.activationStateButton.performClick()
        assertEquals(K2InfoActivity::class.java.name, shadowOf(portal).nextStartedActivity.component?.className)
    }

    @Test
    fun withNotificationsOffItAsksFirstAndGoesOnOnceGranted() {
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        notifications.setNotificationsEnabled(false)
        val portal = tapActivation()
        assertNull(shadowOf(portal).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)

        notifications.setNotificationsEnabled(true)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectionActivity::class.java.name, shadowOf(portal).nextStartedActivity.component?.className)
        assertTrue(PairService::class.java.name in startedServices())
    }
}
