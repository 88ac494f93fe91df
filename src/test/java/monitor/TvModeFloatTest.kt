package monitor

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Looper
import android.view.Display
import android.widget.Button
import app.overlay2.CoreServiceRun
import app.overlay2.await
import callbacks.LayoutCallback
import com.daldevan.master.CoreService
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager
import java.time.Duration

/** A presentation display added while CoreService runs offers the TV-mode float once. */
@RunWith(RobolectricTestRunner::class)
class TvModeFloatTest {
    private lateinit var run: CoreServiceRun

    @Before
    fun setUp() {
        run = CoreServiceRun()
    }

    @After
    fun tearDown() = run.close()

    @Test
    fun aPresentationDisplayShowsTheFloatWhoseGotItWaitsEightSecondsAndIsRemembered() {
        val service = run.controller.get()
        val id = ShadowDisplayManager.addDisplay("w1920dp-h1080dp")
        val display = (service.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(id)
        shadowOf(display).setFlags(Display.FLAG_PRESENTATION)
        // Each added display makes the listener look at all of them again.
        ShadowDisplayManager.addDisplay("w1280dp-h720dp")
        assertTrue(await { EasyFloat.getFloatView("K2TvModeConfirmation") != null })

        val gotIt = EasyFloat.getFloatView("K2TvModeConfirmation")!!.findViewById<Button>(R.id.btn_positive)
        gotIt.performClick()
        // Disabled through the countdown: nothing is remembered yet.
        assertTrue(EasyFloat.getFloatView("K2TvModeConfirmation") != null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertTrue(gotIt.isEnabled)
        gotIt.performClick()
        assertTrue(await { EasyFloat.getFloatView("K2TvModeConfirmation") == null })
        val prefs = service.getSharedPreferences(LayoutCallback.PREFS_NAME, 0)
        assertTrue(prefs.getBoolean(LayoutCallback.MULTI_SCREEN_DIALOG_SHOWN_KEY, false))

        // Remembered: a later display is not offered the float again.
        ShadowDisplayManager.addDisplay("w800dp-h480dp")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(EasyFloat.isShow("K2TvModeConfirmation"))
    }
}
