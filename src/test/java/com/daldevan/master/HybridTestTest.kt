package com.daldevan.master

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.account.ApiRepository
import app.account.LiveDataHolder
import app.overlay2.CoreServiceRun
import app.overlay2.closeScreens
import app.overlay2.openScreen
import app.session.SliderTasks
import backend.BackendStandIn
import com.daldevan.base.utils.ConfigStore
import engine.EngineStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The hybrid-mode touch test, opened from the settings' hybrid-mode dialog, and its result upload. */
@RunWith(RobolectricTestRunner::class)
class HybridTestTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendStandIn

    @Before
    fun setUp() {
        // Frames only when the test moves the clock: the hint animations loop for as long as a step lasts.
        ShadowChoreographer.setPaused(true)
        server = BackendStandIn.start(0)
        context.getSharedPreferences(ApiRepository.PREFS, Context.MODE_PRIVATE).edit()
            .putString(ApiRepository.KEY_BASE_URL, server.baseUrl()).commit()
        KeymapFileStore.load()
        ConfigStore.saveGlobalConfig(CoreRuntime.getGlobalConfig().apply { hybridMode = false })
        // The engine runs: the settings only offer the test then.
        LiveDataHolder.instance.dataOne.value = true
    }

    @After
    fun tearDown() {
        closeScreens()
        BackendStandIn.stop()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun <T> await(ms: Long = 10_000, value: () -> T?): T? {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            idle(50)
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * The hybrid switch opens the dialog that makes the test session; its start button
     * (HybridTestLauncher) opens the screen with this intent once Play services are there.
     */
    private fun openTest(): HybridModeTestActivity {
        val settings = openScreen(SettingsActivity::class.java).get()
        settings.hybridModeSwitch.performClick()
        val sessionId = SliderTasks.tasks.keys.max()
        val intent = Intent().setClassName(settings, "com.daldevan.master.HybridModeTestActivity")
            .putExtra("extra_hybrid_pass_log_session_id", sessionId)
        return openScreen(HybridModeTestActivity::class.java, intent).get().also { idle(100) }
    }

    /** One touch event on the screen; [points] are the pointers (id to x, y) down at that moment. */
    private fun Activity.touch(action: Int, vararg points: Pair<Float, Float>) {
        val properties = Array(points.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second } }
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        dispatchTouchEvent(event)
        event.recycle()
        idle(20)
    }

    /** Window coordinates of a point of a view of the test's root layout. */
    private fun View.at(fx: Float, fy: Float): Pair<Float, Float> {
        val root = IntArray(2).also { (parent as View).getLocationInWindow(it) }
        return (root[0] + x + width * fx) to (root[1] + y + height * fy)
    }
    private fun View.center() = at(0.5f, 0.5f)
    private fun View.end() = at(0.5f, 0.99f)

    /** The round buttons in order; [again] taps the last one once more before the next step comes. */
    private fun HybridModeTestActivity.tapButtons(again: Boolean = false) {
        val taps = if (again) stepIndices + stepIndices.last() else stepIndices
        for (index in taps) {
            touch(MotionEvent.ACTION_DOWN, stepButtons[index].center())
            touch(MotionEvent.ACTION_UP, stepButtons[index].center())
        }
        idle(300)
    }

    private fun exitDialog(test: HybridModeTestActivity) =
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).also { assertTrue(it === test.exitDialog && it.isShowing) }

    @Test
    fun threeStepsPassedUploadTheResultAndReturnOk() {
        val test = openTest()
        // Step 1: the five round buttons in order; a tap after the last one, before step 2 comes, is ignored.
        test.tapButtons(again = true)
        assertEquals(1, test.currentStep)
        // Step 2: the slider thumb dragged to the far end of its track.
        test.touch(MotionEvent.ACTION_DOWN, test.sliderThumb.center())
        test.touch(MotionEvent.ACTION_MOVE, test.sliderTrack.end())
        test.touch(MotionEvent.ACTION_UP, test.sliderTrack.end())
        assertEquals(2, test.currentStep)
        // Step 3: three fingers, one on each track, drawn to the far ends together.
        val starts = test.trackViews.map { it.center() }.toTypedArray()
        val ends = test.trackViews.map { it.end() }.toTypedArray()
        test.touch(MotionEvent.ACTION_DOWN, starts[0])
        test.touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), starts[0], starts[1])
        test.touch(MotionEvent.ACTION_POINTER_DOWN or (2 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), *starts)
        test.touch(MotionEvent.ACTION_MOVE, *ends)
        assertEquals(setOf(0, 1, 2), test.passedSteps)

        val upload = await { server.state.uploadedLogs.firstOrNull() }!!
        assertEquals("HybridModeTestPass", upload.tag)
        assertTrue(upload.title, upload.title.endsWith("_0.4.132_${test.screenWidth}_${test.screenHeight}"))
        assertEquals("HybridModeTestPass_" + upload.title, upload.description)
        assertNull(upload.file)
        assertTrue(await { test.isFinishing.takeIf { it } } == true)
        assertEquals(Activity.RESULT_OK, shadowOf(test).resultCode)
        assertEquals(test.getString(R.string.hybrid_test_saved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theEngineEndingHybridTestingAsksWhetherToExit() {
        val run = CoreServiceRun()
        try {
            assertTrue(run.engine.awaitConnections(1, 10000))
            val test = openTest()
            run.engine.send(EngineStandIn.event("hybridModeTesting", "isOn", "false"))
            assertTrue(await { test.exitDialog?.isShowing?.takeIf { it } } == true)
        } finally {
            run.close()
        }
    }

    @Test
    fun outOfTimeWithNothingPassedOffersOnlyExitOrContinue() {
        val test = openTest()
        // Each step has 20 s; the whole test 60 s, after which the exit dialog asks.
        idle(61_000)
        assertTrue(test.passedSteps.isEmpty())
        val dialog = exitDialog(test)
        // Skipping (finishing as passed) needs a passed step.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).visibility)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(100)
        assertTrue(test.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(test).resultCode)
        assertTrue(server.state.uploadedLogs.isEmpty())
    }

    @Test
    fun aPassedStepLetsTheUserSkipTheRestAsPassed() {
        val test = openTest()
        test.tapButtons()
        idle(61_000)
        assertEquals(setOf(0), test.passedSteps)
        val dialog = exitDialog(test)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle(100)
        assertEquals(Activity.RESULT_OK, shadowOf(test).resultCode)
        assertTrue(test.isFinishing)
    }
}
