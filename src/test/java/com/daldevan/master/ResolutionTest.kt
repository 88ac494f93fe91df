package com.daldevan.master

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.account.LiveDataHolder
import app.account.ResolutionSettings
import app.account.SessionStore
import app.overlay2.closeScreens
import app.overlay2.openScreen
import com.daldevan.master.models.data.Membership
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The resolution screen as the settings row opens it: custom entries, apply and reset. */
@RunWith(RobolectricTestRunner::class)
class ResolutionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun engineRuns() {
        LiveDataHolder.instance.dataOne.value = true
    }

    /** After the engine exits the jobs restart the app, which ends the process: drop that step, a test cannot run it. */
    @After
    fun dropTheRestart() {
        closeScreens()
        Thread.sleep(400)
        shadowOf(Looper.getMainLooper().queue).reset()
    }

    private fun screen() = openScreen(ResolutionSettingsActivity::class.java).get()

    /** Opens the add dialog, types the values and presses OK; the dialog, still showing if the input was refused. */
    private fun add(screen: ResolutionSettingsActivity, width: String, height: String, dpi: String): AlertDialog {
        screen.addResolutionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editWidth).setText(width)
        dialog.findViewById<EditText>(R.id.editHeight).setText(height)
        dialog.findViewById<EditText>(R.id.editDpi).setText(dpi)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return dialog
    }

    /** The bridge commands the screen hands to CoreService (off the main thread), up to and including exit. */
    private fun commandsUntilExit(): List<JSONObject> {
        val found = ArrayList<JSONObject>()
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            val start = shadowOf(app).nextStartedService
            if (start == null) { Thread.sleep(20); continue }
            val payload = start.getStringExtra("extra_bridge_payload") ?: continue
            found += JSONObject(payload)
            if (found.last().getString("command") == "exit") break
        }
        return found
    }

    @Test
    fun customResolutionIsAppliedThenReset() {
        SessionStore.saveMembership(app, Membership(isVip = true, vipExpireDate = 0L))
        // The warning was read on an earlier visit.
        app.getSharedPreferences(ResolutionSettings.PREFS_NAME, 0).edit().putBoolean(ResolutionSettings.INFO_DIALOG_SHOWN_KEY, true).commit()
        val screen = screen()
        assertEquals(false, add(screen, "1080", "2400", "420").isShowing)
        // Appended after the four built-in entries and selected.
        assertEquals(5, screen.resolutions.size)
        assertEquals(4, ResolutionSettings.getCurrentIndex(app))

        screen.applyButton.performClick()
        assertEquals("Ok: ${screen.resolutions.last().name}: 1080x2400 DPI: 420", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("setResolution 1080 2400", "setDpi 420", "exit"), commandsUntilExit().map { it.summary() })

        screen.resetButton.performClick()
        assertEquals(listOf("setResolution 0 0", "setDpi 0", "exit"), commandsUntilExit().map { it.summary() })
    }

    private fun JSONObject.summary() = when (getString("command")) {
        "setResolution" -> "setResolution ${getString("w")} ${getString("h")}"
        "setDpi" -> "setDpi ${getString("dpi")}"
        else -> getString("command")
    }

    @Test
    fun customInputMustFitTheScreenRules() {
        val screen = screen()
        // A first visit shows the warning, whose OK waits for the countdown.
        assertEquals(false, (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        // Too long (3:1), too dense (1080 px at 560 dpi is 309 dp wide), too large, missing.
        for (input in listOf(listOf("3000", "1000", "160"), listOf("1080", "1920", "560"), listOf("5000", "2500", "160"), listOf("", "1920", "480"))) {
            val dialog = add(screen, input[0], input[1], input[2])
            assertEquals(input.toString(), true, dialog.isShowing)
            assertEquals(View.VISIBLE, dialog.findViewById<TextView>(R.id.textError).visibility)
            dialog.dismiss()
        }
        assertEquals(4, screen.resolutions.size)
        // 1080 px at 480 dpi is exactly 360 dp: accepted.
        assertEquals(false, add(screen, "1920", "1080", "480").isShowing)
        assertEquals(5, screen.resolutions.size)
    }
}
