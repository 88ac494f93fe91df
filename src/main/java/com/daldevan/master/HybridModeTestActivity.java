/*
 * Runs a timed, full-screen touch test in three steps: tap five round buttons, drag a slider
 * thumb, then drag across three track segments. onCreate sizes every view from the screen metrics,
 * hides them all, switches on file logging and the 60 s session timer, and calls startStep(0).
 * Each startStep hides the previous step's views, restarts the 20 s step timer and shows one step,
 * wiring SliderState or SnapController in through DelegatingTouchListener; advanceStep records a
 * failure for an unpassed step and moves on. Past step 2, finishTest runs once: it stops timers
 * and listeners, then uploads through ApiViewModel, waits on a loading job first, or shows the
 * exit dialog. dispatchTouchEvent feeds every pointer to TouchTracker, onConfigurationChanged
 * rebuilds the views for the current step, and onDestroy undoes timers, dialogs, the receiver and
 * logging.
 */
package com.daldevan.master;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;

import app.session.SliderTasks;
import app.session.StaleTaskPredicate;
import app.session.TaskState;
import app.session.TaskStatus;
import app.ui.RunnableTask;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;
import ui.slider.ConditionalStarter;
import ui.slider.HintOverlay;
import ui.slider.SliderState;
import ui.slider.SnapController;
import app.overlay.BridgeClientHandler;
import listener.DelegatingTouchListener;
import logging.AppLogger;
import receiver.FloatStatusReceiver;
import tracking.TouchTracker;
import app.account.ApiViewModel;
import app.account.K2ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class HybridModeTestActivity extends BaseActivity {
    /**
     * These three views come from the layout in onCreate. Every other view in this class is
     * created in code and added to rootLayout.
     */
    public TextView stepHintText;
    public TextView countdownText;
    public ConstraintLayout rootLayout;
    /**
     * createSlider replaces both views on every configuration change, so read the fields each time
     * instead of holding an older reference.
     */
    public View sliderTrack;
    public View sliderThumb;

    /**
     * Built once in onCreate with the first orientation and buttonSize. onConfigurationChanged
     * updates its vertical and size fields rather than building a new one.
     */
    public HintOverlay stepHintAnimator = null;

    /**
     * Pixel size from getRealMetrics. minSide, the shorter side, is the base for every button,
     * slider and track size, so a layout keeps its proportions when the device is turned.
     */
    public int screenWidth;
    public int screenHeight;
    public int minSide;
    public boolean isLandscape;

    /**
     * Checked against 3 only when the flow goes past step 2, where it decides whether finishTest
     * is called with true or false.
     */
    public int retryCount;
    /**
     * Set by the first finishTest call. Later calls return at once, so two timers or step
     * callbacks cannot finish the test twice.
     */
    public boolean finishing;
    public boolean running = true;
    public CountDownTimer sessionTimer;
    public CountDownTimer stepTimer;
    /**
     * Each step gets 20 s, and the countdown text shows 20 (20_000 / 1000). The session timer
     * started in onCreate covers the whole run with 60 s.
     */
    public final long stepTimeoutMs = 20_000L;
    public final long sessionTimeoutMs = 60_000L;
    /**
     * A step lands in failedSteps only when advanceStep leaves it without a pass. The exit dialog
     * hides its skip button while passedSteps is empty. LinkedHashSet ignores a repeated step
     * number and keeps first-insert order.
     */
    public final LinkedHashSet<Integer> passedSteps = new LinkedHashSet<>();
    public final LinkedHashSet<Integer> failedSteps = new LinkedHashSet<>();

    /**
     * All three dialogs are dismissed and nulled in onDestroy. A showing exitDialog also makes
     * closeTest do nothing.
     */
    public AlertDialog exitDialog;
    public Dialog pendingDialog;
    public AlertDialog progressDialog;
    /**
     * Kept so showLoadingThen and showExitDialog can see whether a loading job is still active.
     */
    public Job loadingJob;

    public static final int STEP_START = 0;
    /**
     * 0 is tap, 1 is slider, 2 is track. Any higher value means the test is over, and
     * onConfigurationChanged then restarts no step UI.
     */
    public int currentStep;
    /**
     * -1 means the launching intent carried no session id. onDestroy then removes nothing from
     * HybridLogSessions.
     */
    public long logSessionId = -1L;

    /**
     * Reset to 0 each time the tap step starts.
     */
    public int touchCount;
    /**
     * Receives every pointer event from dispatchTouchEvent before the normal view dispatch.
     */
    public TouchTracker touchTracker;

    public K2ViewModel k2ViewModel;
    public ApiViewModel apiViewModel;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy.
     */
    public FloatStatusReceiver hybridModeTestingReceiver;

    // Step 0 - Tap
    public final ArrayList<Button> stepButtons = new ArrayList<>();
    public final List<Integer> stepIndices = java.util.Arrays.asList(new Integer[]{0, 1, 2, 3, 4});
    /**
     * 10 % and 5 % of minSide. buttonSize is also the hint image size handed to HintOverlay.
     */
    public int buttonSize;
    public int margin;

    // Step 1 - Slider
    public SliderState sliderController;

    // Step 2 - Track
    public final ArrayList<View> trackViews = new ArrayList<>();
    /**
     * trackViews and trackMarkers are index-aligned: element i of each belongs to the same
     * segment. SnapController receives both lists together.
     */
    public final ArrayList<View> trackMarkers = new ArrayList<>();
    /**
     * Its hostView is rootLayout, so detaching it means clearing the root touch listener.
     */
    public SnapController trackController;

    /**
     * Moves to next step, records failure if current is not passed.
     *
     * <p>Records the current step as failed (if not already passed),
     * then advances to the next step.</p>
     */
    public final void advanceStep() {
        // Example: on step 1 with passedSteps {0}, step 1 is added to failedSteps and startStep(2)
        // runs. If step 1 had passed, nothing would be recorded. Either way the flow always
        // advances.
        if (!passedSteps.contains(Integer.valueOf(currentStep))) {
            failedSteps.add(Integer.valueOf(currentStep));
        }
        startStep(currentStep + 1);
    }

    /**
     * Clears log files from the external "log" directory.
     *
     * <p>Deletes .txt, .zip, .crash, and .hprof files.
     * Logs success or failure.</p>
     */
    public final void clearLogs() {
        try {
            // getExternalFilesDir can return null when shared storage is unavailable. In that case
            // nothing is deleted and no success line is logged.
            File dir = getExternalFilesDir("log");
            if (dir != null) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only these four suffixes are removed. Other files and any subfolders in
                        // the log directory stay.
                        if (file.getName().endsWith(".txt") || file.getName().endsWith(".zip") || file.getName().endsWith(".crash") || file.getName().endsWith(".hprof")) {
                            file.delete();
                        }
                    }
                }
                AppLogger.info("HybridModeTestActivity.clearLogs: Logs cleared successfully");
            }
        } catch (Exception e) {
            AppLogger.error("HybridModeTestActivity.clearLogs: Failed to clear logs", e);
        }
    }

    /**
     * Closes the test activity.
     *
     * <p>Does nothing while the exit dialog is showing. Otherwise posts a
     * delayed task and finishes the activity.</p>
     */
    public final void closeTest() {
        Dialog alertDialog = this.exitDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // The DeferredAction runs 100 ms later on the main looper, after finish() has already been
        // requested below.
        new Handler(Looper.getMainLooper()).postDelayed(new RunnableTask(3), 100L);
        finish();
    }

    /**
     * Hides all step UI elements and clears overlays.
     *
     * <p>Hides all tap buttons, slider elements, and track markers, resets
     * the hint overlay and detaches the step touch listeners.</p>
     */
    public final void hideStepViews() {
        // Runs at the start of every step, so only the views the new step turns on stay visible.
        // sliderTrack and sliderThumb are used without null checks, so createSlider must have run
        // first.
        Iterator<Button> iterator = this.stepButtons.iterator();
        while (iterator.hasNext()) {
            iterator.next().setVisibility(View.GONE);
        }
        this.sliderTrack.setVisibility(View.GONE);
        this.sliderThumb.setVisibility(View.GONE);
        Iterator<View> it = this.trackViews.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(View.GONE);
        }
        Iterator<View> it2 = this.trackMarkers.iterator();
        while (it2.hasNext()) {
            it2.next().setVisibility(View.GONE);
        }
        // Resetting the overlay stops any hint animation left from the previous step before the
        // next step starts its own.
        HintOverlay hintOverlay = this.stepHintAnimator;
        if (hintOverlay != null) {
            hintOverlay.reset();
        }
        // Detaching the old controllers' listeners keeps a finished step's touches from still
        // reaching its callback. The controllers themselves stay referenced until replaced.
        SliderState sliderState = this.sliderController;
        if (sliderState != null) {
            sliderState.thumb.setOnTouchListener(null);
        }
        SnapController snapController = this.trackController;
        if (snapController != null) {
            snapController.hostView.setOnTouchListener(null);
        }
    }

    /**
     * Computes screen dimensions and layout metrics.
     *
     * <p>Calculates screen width/height, minimum/maximum sides, button size,
     * and margin values based on current display dimensions.</p>
     */
    public final void computeScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display, including areas under system bars, which
        // matters because the activity runs full screen.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.minSide = Math.min(dm.widthPixels, dm.heightPixels);
        int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
        // Example: 1080×2400 gives minSide 1080, buttonSize (int)108.0 = 108 and margin (int)54.0
        // = 54. Turned to 2400×1080, the values stay the same.
        this.buttonSize = (int) (this.minSide * 0.1f);
        this.margin = (int) (this.minSide * 0.05f);
    }

    /**
     * Finalizes the test and handles upload or exit.
     *
     * <p>Cancels all timers and cleans up UI components. When the test passed,
     * the log session status decides whether the result is uploaded directly
     * or after a progress dialog; otherwise the exit dialog is shown.</p>
     *
     * @param grantPermission If true, the test is treated as passed.
     */
    public final void finishTest(boolean grantPermission) {
        // The flag is set before any cleanup, so a second call arriving from a timer or callback
        // during this run returns immediately.
        if (this.finishing) {
            return;
        }
        this.finishing = true;
        CountDownTimer countDownTimer = this.sessionTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CountDownTimer countDownTimer2 = this.stepTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        HintOverlay hintOverlay = this.stepHintAnimator;
        if (hintOverlay != null) {
            hintOverlay.reset();
        }
        SliderState sliderState = this.sliderController;
        if (sliderState != null) {
            sliderState.thumb.setOnTouchListener(null);
        }
        SnapController snapController = this.trackController;
        if (snapController != null) {
            snapController.hostView.setOnTouchListener(null);
        }
        // Cleared before the deferred action is posted, so anything reading running from then on
        // sees the test as stopped.
        this.running = false;
        new Handler(Looper.getMainLooper()).postDelayed(new RunnableTask(4), 100L);
        if (grantPermission) {
            long sessionId = this.logSessionId;
            long now = System.currentTimeMillis();
            ConcurrentHashMap<Long, TaskState> sessions = SliderTasks.tasks;
            Collection<java.util.Map.Entry<Long, TaskState>> entries = sessions.entrySet();
            // Prune sessions against the current time before the lookup
            entries.removeIf(new StaleTaskPredicate(now));
            TaskState session = sessions.get(sessionId);
            // A missing session, including when logSessionId is -1, falls back to
            // TaskStatus.UNKNOWN before the ordinal is taken. Any ordinal other than 0, 1 or
            // 2 returns with no upload and no dialog.
            int ordinal = (session != null ? session.status : TaskStatus.UNKNOWN).ordinal();
            // Status ordinal 1 shows a progress dialog first; 0 and 2 upload right away
            if (ordinal != 0) {
                if (ordinal == 1) {
                    // The callback goes to the loading job, and this path returns without calling
                    // uploadLog itself.
                    showLoadingThen(new HybridModeCallback(this, 2));
                    return;
                }
                if (ordinal != 2) {
                    return;
                }
            }
            uploadLog(null);
            return;
        }
        // A failed run ends on the exit dialog. Its timer cancels repeat the ones above and do no
        // harm.
        showExitDialog();
    }

    /**
     * Shows a progress dialog and launches a loading job.
     *
     * <p>Does nothing while a previous job is active. Otherwise shows a
     * progress dialog with spinner and text (unless the activity is going
     * away) and launches a job in the lifecycle scope with the callback.</p>
     *
     * @param callback Callback handed to the loading job.
     */
    public final void showLoadingThen(Function1 callback) {
        Job job = this.loadingJob;
        // While a job is active the call is ignored, so repeated triggers neither stack dialogs
        // nor start a second job.
        if (job != null && job.isActive()) {
            return;
        }
        // On a finishing or destroyed activity the dialog is skipped, but the job below is still
        // launched with the callback.
        if (!isFinishing() && !isDestroyed()) {
            // 24 dp in pixels. For example, density 2.75 gives (int)66.0 = 66 px of padding on all
            // four sides.
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(0);
            layout.setGravity(16);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(this));
            TextView message = new TextView(this);
            message.setText(getString(2131886916));
            message.setPadding(padding, 0, 0, 0);
            layout.addView(message);
            // Not cancelable, so the user cannot dismiss it with back while the job runs.
            // onDestroy dismisses it through progressDialog.
            AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).setCancelable(false).create();
            dialog.show();
            this.progressDialog = dialog;
        }
        // The returned job is stored so this method and showExitDialog can test isActive on it
        // later.
        this.loadingJob = new HybridModeFileLoader(this, callback).launchIn(LifecycleOwnerKt.getLifecycleScope(this));
    }

    /**
     * Lays out five step buttons.
     *
     * <p>Creates circular buttons numbered 1‑5, styles them, positions them
     * in the corners and the center (bottom ones above the system bar
     * insets), and adds them to the view hierarchy.</p>
     */
    public final void createStepButtons() {
        Insets bBar;
        View decor = getWindow().getDecorView();
        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(decor);
        if (rootInsets != null) {
            bBar = rootInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        } else {
            bBar = null;
        }
        // If no inset value can be read from the decor view, bBar falls back to Insets.NONE, so the
        // bottom buttons are still placed.
        if (bBar == null) {
            bBar = Insets.NONE;
        }
        // Corners and centre. Example at 1080×2400 with size 108 and margin 54: (54,54), (918,54),
        // (486,1146), then (54, 2238 − bBar.d) and (918, 2238 − bBar.d) at the bottom.
        List<Pair<Float, Float>> positions = java.util.Arrays.asList(new Pair[]{
            new Pair(Float.valueOf(this.margin), Float.valueOf(this.margin)),
            new Pair(Float.valueOf((this.screenWidth - this.buttonSize) - this.margin), Float.valueOf(this.margin)),
            new Pair(Float.valueOf((this.screenWidth / 2.0f) - (this.buttonSize / 2.0f)), Float.valueOf((this.screenHeight / 2.0f) - (this.buttonSize / 2.0f))),
            new Pair(Float.valueOf(this.margin), Float.valueOf(((this.screenHeight - this.buttonSize) - this.margin) - bBar.bottom)),
            new Pair(Float.valueOf((this.screenWidth - this.buttonSize) - this.margin), Float.valueOf(((this.screenHeight - this.buttonSize) - this.margin) - bBar.bottom))
        });
        List<String> labels = java.util.Arrays.asList(new String[]{"1", "2", "3", "4", "5"});
        // Labels run 1–5 while the index i runs 0–4. Positions and labels are read by the same
        // index.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(this);
            button.setText(labels.get(i));
            button.setTextSize(24.0f);
            button.setTextColor(-1);
            button.setGravity(17);
            button.setTextAlignment(4);
            button.setIncludeFontPadding(false);
            button.setPadding(0, 0, 0, 0);
            button.setLayoutParams(new ViewGroup.LayoutParams(this.buttonSize, this.buttonSize));
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(1);
            shape.setColor(-16776961);
            // setSize equals the button size, so the oval shape draws as a circle filling the
            // button.
            shape.setSize(this.buttonSize, this.buttonSize);
            button.setBackground(shape);
            button.setX(((Number) positions.get(i).getFirst()).floatValue());
            button.setY(((Number) positions.get(i).getSecond()).floatValue());
            // Hidden until startTapStep makes it visible.
            button.setVisibility(View.GONE);
            // The listener gets the index i (0–4), not the label text.
            button.setOnClickListener(new HybridModeClickListener2(i, 0, this));
            // Removing the state list animator stops the default pressed-state elevation change on
            // the button.
            button.setStateListAnimator(null);
            ViewCompat.setElevation(button, 1.0f);
            this.stepButtons.add(button);
            // Every button is tracked in stepButtons, which onConfigurationChanged uses to remove
            // them before rebuilding.
            this.rootLayout.addView(button);
        }
    }

    /**
     * Creates the three track segments with their markers.
     *
     * <p>Builds three horizontal (landscape) or vertical (portrait) track
     * segments, each with a red marker at its start, positions them around
     * the screen center, and adds them to the view hierarchy.</p>
     */
    public final void createTrackViews() {
        int segH;
        // spacing is (int)(0.16·minSide). At minSide 1080 that is 172. In landscape, each segment
        // is 540×86 and stacked vertically.
        int spacing = (int) (0.16f * this.minSide);
        if (this.isLandscape) {
            int segW = (int) (0.5f * this.minSide);
            segH = (int) (0.08f * this.minSide);
            for (int i = 0; i < 3; i++) {
                View track = new View(this);
                track.setBackgroundColor(-7829368);
                track.setLayoutParams(new ViewGroup.LayoutParams(segW, segH));
                track.setX((this.screenWidth / 2.0f) - (segW / 2.0f));
                // The middle segment is centred. Landscape 2400×1080: the offset is (int)(129+172)
                // = 301, so y = 239, 497, 755. The middle one spans 497–583 around centre 540.
                track.setY((this.screenHeight / 2.0f) - ((int) ((segH * 1.5f) + spacing)) + ((segH + spacing) * i));
                track.setVisibility(View.GONE);
                View marker = new View(this);
                marker.setBackgroundColor(-65536);
                marker.setLayoutParams(new ViewGroup.LayoutParams(segW / 4, segH));
                marker.setX(track.getX());
                marker.setY(track.getY());
                // Each marker is a quarter of its segment, starts at the segment's own start, and
                // stays hidden until the track step shows it.
                marker.setVisibility(View.GONE);
                this.trackViews.add(track);
                this.trackMarkers.add(marker);
                this.rootLayout.addView(track);
                this.rootLayout.addView(marker);
            }
            return;
        }
        // In portrait, segments are 108 wide and 648 tall and sit side by side horizontally.
        int segH2 = (int) (0.6f * this.minSide);
        segH = (int) (0.1f * this.minSide);
        for (int i2 = 0; i2 < 3; i2++) {
            View track2 = new View(this);
            track2.setBackgroundColor(-7829368);
            track2.setLayoutParams(new ViewGroup.LayoutParams(segH, segH2));
            // Portrait 1080×2400: x = 540 − 334 + 280·i gives 206, 486 and 766. The middle segment
            // spans 486–594 around centre 540.
            track2.setX((this.screenWidth / 2.0f) - ((int) ((segH * 1.5f) + spacing)) + ((segH + spacing) * i2));
            track2.setY((this.screenHeight / 2.0f) - (segH2 / 2.0f));
            track2.setVisibility(View.GONE);
            View marker2 = new View(this);
            marker2.setBackgroundColor(-65536);
            marker2.setLayoutParams(new ViewGroup.LayoutParams(segH, segH2 / 4));
            marker2.setX(track2.getX());
            marker2.setY(track2.getY());
            marker2.setVisibility(View.GONE);
            this.trackViews.add(track2);
            this.trackMarkers.add(marker2);
            this.rootLayout.addView(track2);
            this.rootLayout.addView(marker2);
        }
    }

    /**
     * Creates slider track and thumb views.
     *
     * <p>Constructs track view based on orientation, creates red thumb view
     * positioned at track start, sets initial visibility, and adds both views
     * to the root layout.</p>
     */
    public final void createSlider() {
        int sliderWidth;
        // Portrait 1080×2400: the track is 108×648 at (486,876). Landscape 2400×1080: it is
        // 648×108 at (876,486). Either way it is centred.
        int sliderHeight = this.isLandscape ? (int) (0.1f * this.minSide) : (int) (0.6f * this.minSide);
        if (this.isLandscape) {
            sliderWidth = (int) (0.6f * this.minSide);
        } else {
            sliderWidth = (int) (0.1f * this.minSide);
        }
        this.sliderTrack = new View(this);
        this.sliderTrack.setBackgroundColor(-7829368);
        this.sliderTrack.setLayoutParams(new ViewGroup.LayoutParams(sliderWidth, sliderHeight));
        this.sliderTrack.setX((this.screenWidth / 2.0f) - (sliderWidth / 2.0f));
        this.sliderTrack.setY((this.screenHeight / 2.0f) - (sliderHeight / 2.0f));
        this.sliderTrack.setVisibility(View.GONE);
        this.sliderThumb = new View(this);
        this.sliderThumb.setBackgroundColor(-65536);
        if (this.isLandscape) {
            // The thumb is a quarter of the track's long side and the full short side: 162×108 in
            // landscape, 108×162 in portrait.
            this.sliderThumb.setLayoutParams(new ViewGroup.LayoutParams(sliderWidth / 4, sliderHeight));
        } else {
            this.sliderThumb.setLayoutParams(new ViewGroup.LayoutParams(sliderWidth, sliderHeight / 4));
        }
        // The thumb starts at the track's start corner. SliderState, created in startSliderStep,
        // moves it from there.
        this.sliderThumb.setX(this.sliderTrack.getX());
        this.sliderThumb.setY(this.sliderTrack.getY());
        this.sliderThumb.setVisibility(View.GONE);
        this.rootLayout.addView(this.sliderTrack);
        this.rootLayout.addView(this.sliderThumb);
    }

    /**
     * Shows modal dialog for skip, exit, or continue.
     *
     * <p>Cancels timers. Unless a loading job is active, dismisses any previous
     * exit dialog, creates and shows an AlertDialog with exit/skip/continue
     * options, hides the skip button if no steps passed, and applies color
     * styling.</p>
     */
    public final void showExitDialog() {
        // Timers stop even when a loading job blocks the dialog below, so the countdowns cannot
        // end the test while the job runs.
        CountDownTimer countDownTimer = this.sessionTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CountDownTimer countDownTimer2 = this.stepTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        Job job = this.loadingJob;
        if (job == null || !job.isActive()) {
            Dialog alertDialog = this.exitDialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            // Any earlier dialog is dismissed first, so at most one exit dialog exists at a time.
            this.exitDialog = null;
            if (!isFinishing() && !isDestroyed()) {
                // ExitDialogClickListener index 0 handles exit (positive), 1 handles skip
                // (neutral) and 2 handles continue (negative).
                AlertDialog dialogCreate = new AlertDialog.Builder(this).setTitle(getString(2131886504)).setMessage(getString(R.string.message_hybrid_pass_test_exit_confirmation)).setPositiveButton(getString(R.string.button_hybrid_pass_test_exit), new HybridModeClickListener(this, 0)).setNeutralButton(getString(R.string.button_hybrid_pass_test_skip), new HybridModeClickListener(this, 1)).setNegativeButton(getString(R.string.button_hybrid_pass_test_continue), new HybridModeClickListener(this, 2)).create();
                // Neither back nor an outside tap closes the dialog, so the user must pick one of
                // its buttons.
                dialogCreate.setCancelable(false);
                dialogCreate.setCanceledOnTouchOutside(false);
                dialogCreate.setOnKeyListener(new BackKeyDismissListener());
                this.exitDialog = dialogCreate;
                dialogCreate.setOnDismissListener(new DismissCleanupListener(this, 1));
                dialogCreate.show();
                // AlertDialog creates its buttons only in show(), so getButton returns null before
                // that. All button hiding and styling therefore has to follow show().
                if (this.passedSteps.isEmpty()) {
                    View buttonSkip = dialogCreate.getButton(-3);
                    if (buttonSkip != null) {
                        buttonSkip.setVisibility(View.GONE);
                    }
                }
                TextView positiveButton = dialogCreate.getButton(-1);
                if (positiveButton != null) {
                    positiveButton.setTextColor(getColor(R.color.lightModeColorPrimary));
                }
                TextView buttonContinue = dialogCreate.getButton(-2);
                if (buttonContinue != null) {
                    buttonContinue.setTextColor(getColor(R.color.text_hint));
                }
                TextView neutralButton = dialogCreate.getButton(-3);
                if (neutralButton != null) {
                    neutralButton.setTextColor(getColor(R.color.text_hint));
                }
            }
        }
    }

    /**
     * Fades the hint text in from alpha 0 while sliding it down 50 px over 800 ms. A
     * HybridStepRunnable follows at 1000 ms, 200 ms after the animation ends. Each step start
     * calls this again.
     */
    public final void animateHintText() {
        this.stepHintText.setAlpha(0.0f);
        this.stepHintText.setTranslationY(-50.0f);
        this.stepHintText.animate().alpha(1.0f).translationY(0.0f).setDuration(800L).start();
        new Handler(Looper.getMainLooper()).postDelayed(new HybridStepRunnable(this, 0), 1000L);
    }

    /**
     * Starts specified step index in the test flow.
     *
     * <p>Updates current step, hides previous views, cancels old timer,
     * creates new countdown timer, sets countdown text, and routes to the
     * appropriate step initialization based on step index.</p>
     *
     * @param step The step index to start (0-2 for test steps, 3 for completion).
     */
    public final void startStep(int step) {
        // Steps past 2 arrive here from advanceStep and go straight to finishTest. They still
        // create a new step timer first.
        this.currentStep = step;
        System.currentTimeMillis();
        hideStepViews();
        CountDownTimer countDownTimer = this.stepTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The old timer is cancelled before the replacement starts, so only one 20 s step
        // countdown runs at a time.
        this.stepTimer = new HybridModeCountdownTimer(this, this.stepTimeoutMs, 0).start();
        // Step 2 uses its own countdown string. All other steps share the other one. Both are
        // filled with stepTimeoutMs / 1000, which is 20.
        String countdownText = step == 2 ? getString(R.string.hybrid_pass_test_step3_countdown_text, new Object[]{Long.valueOf(this.stepTimeoutMs / 1000)}) : getString(R.string.hybrid_pass_test_step2_countdown_text, new Object[]{Long.valueOf(this.stepTimeoutMs / 1000)});
        this.countdownText.setText(countdownText);
        if (step == 0) {
            startTapStep();
            return;
        }
        if (step == 1) {
            startSliderStep();
        } else if (step == 2) {
            startTrackStep();
        } else if (this.retryCount == 3) {
            finishTest(true);
        } else {
            finishTest(false);
        }
    }

    /**
     * Initializes step 0: show buttons and animate hint.
     *
     * <p>Sets touch instruction text, makes buttons visible, clears touch count,
     * removes root touch listener, animates hint, and posts a delayed task.</p>
     */
    public final void startTapStep() {
        this.stepHintText.setText(getString(R.string.hybrid_pass_test_step1_text));
        Iterator<Button> iterator = this.stepButtons.iterator();
        while (iterator.hasNext()) {
            iterator.next().setVisibility(View.VISIBLE);
        }
        this.touchCount = 0;
        // The track step routes root touches to SnapController. Clearing the listener keeps taps
        // here from reaching that controller.
        this.rootLayout.setOnTouchListener(null);
        animateHintText();
        // This second delayed runnable fires at the same 1000 ms mark as the one posted by
        // animateHintText.
        new Handler(Looper.getMainLooper()).postDelayed(new HybridStepRunnable(this, 3), 1000L);
    }

    /**
     * Shows the slider, runs a looping hand hint along its track, and binds a fresh SliderState to
     * the thumb. Its completion callback is HybridModeActionCallback index 1.
     */
    public final void startSliderStep() {
        HintOverlay hintOverlay;
        this.stepHintText.setText(this.isLandscape ? getString(R.string.hybrid_pass_test_step2_text_landscape) : getString(R.string.hybrid_pass_test_step2_text_portrait));
        this.sliderTrack.setVisibility(View.VISIBLE);
        this.sliderThumb.setVisibility(View.VISIBLE);
        this.rootLayout.setOnTouchListener(null);
        HintOverlay hintOverlay2 = this.stepHintAnimator;
        if (hintOverlay2 != null && (hintOverlay = hintOverlay2) != null) {
            View track = this.sliderTrack;
            hintOverlay.reset();
            ImageView hand = hintOverlay.endImage;
            if (hand != null) {
                // Sizes come from layout params rather than getWidth, so they are valid even
                // before the first layout pass after the track became visible.
                int trackW = track.getLayoutParams().width;
                int trackH = track.getLayoutParams().height;
                ViewGroup.LayoutParams layoutParams = hand.getLayoutParams();
                layoutParams.height = hintOverlay.size;
                layoutParams.width = hintOverlay.size;
                hand.setLayoutParams(layoutParams);
                hand.requestLayout();
                float sx;
                float ex;
                AnimatorSet set;
                // vertical follows landscape, where the track is horizontal, so the hand moves
                // along X. Landscape 2400×1080 with size 108: X goes 876 → 1416 at y 486.
                if (hintOverlay.vertical) {
                    sx = track.getX();
                    ex = (track.getX() + trackW) - hintOverlay.size;
                    float cy = (track.getY() + (trackH / 2.0f)) - (hintOverlay.size / 2.0f);
                    hand.setX(sx);
                    hand.setY(cy);
                    hand.setAlpha(0.7f);
                    hand.setVisibility(View.VISIBLE);
                    hintOverlay.raiseView(hand);
                    // Played in sequence: a 1200 ms slide, a 400 ms alpha 0.7 → 0.7 hold as a
                    // pause, then a 1 ms jump back to the start.
                    ObjectAnimator o1 = ObjectAnimator.ofFloat(hand, (Property<View, Float>) View.X, sx, ex);
                    o1.setDuration(1200L);
                    ObjectAnimator o2 = ObjectAnimator.ofFloat(hand, (Property<View, Float>) View.ALPHA, 0.7f, 0.7f);
                    o2.setDuration(400L);
                    ObjectAnimator o3 = ObjectAnimator.ofFloat(hand, (Property<View, Float>) View.X, sx, sx);
                    o3.setDuration(1L);
                    set = new AnimatorSet();
                    set.playSequentially(new Animator[]{o1, o2, o3});
                    set.addListener(new ConditionalStarter(hintOverlay, set, 0));
                    // Stored on the overlay so reset() from hideStepViews or finishTest can stop
                    // this set.
                    hintOverlay.releaseAnimator = set;
                    set.start();
                } else {
                    float cx = (track.getX() + (trackW / 2.0f)) - (hintOverlay.size / 2.0f);
                    float sy = track.getY();
                    // Portrait 1080×2400 with size 108: the hand at x 486 moves from y 876 to 876
                    // + 648 − 108 = 1416.
                    float ey = (track.getY() + trackH) - hintOverlay.size;
                    hand.setX(cx);
                    hand.setY(sy);
                    hand.setAlpha(0.7f);
                    hand.setVisibility(View.VISIBLE);
                    hintOverlay.raiseView(hand);
                    ObjectAnimator o4 = ObjectAnimator.ofFloat(hand, (Property<View, Float>) View.Y, sy, ey);
                    o4.setDuration(1200L);
                    ObjectAnimator o5 = ObjectAnimator.ofFloat(hand, (Property<View, Float>) View.ALPHA, 0.7f, 0.7f);
                    o5.setDuration(400L);
                    ObjectAnimator o6 = ObjectAnimator.ofFloat(hand, (Property<View, Float>) View.Y, sy, sy);
                    o6.setDuration(1L);
                    set = new AnimatorSet();
                    set.playSequentially(new Animator[]{o4, o5, o6});
                    set.addListener(new ConditionalStarter(hintOverlay, set, 1));
                    hintOverlay.releaseAnimator = set;
                    set.start();
                }
            }
        }
        // The previous SliderState loses its listener first, so only the new state moves the
        // thumb.
        SliderState oldState = this.sliderController;
        if (oldState != null) {
            oldState.thumb.setOnTouchListener(null);
        }
        View track2 = this.sliderTrack;
        View thumb = this.sliderThumb;
        boolean z = this.isLandscape;
        HybridModeActionCallback hybridModeActionCallback = new HybridModeActionCallback(this, 1);
        SliderState sliderState = new SliderState(track2, thumb, z, hybridModeActionCallback);
        this.sliderController = sliderState;
        // Only thumb touches drive the slider. The root listener was cleared above.
        thumb.setOnTouchListener(new DelegatingTouchListener(sliderState, 1));
        animateHintText();
    }

    /**
     * Initializes step 2: show track and set up dragging.
     *
     * <p>Makes track views visible, creates snap controller with orientation and
     * callback, routes root touches to it, positions and animates the hint
     * image if present, and animates hint text.</p>
     */
    public final void startTrackStep() {
        HintOverlay hintOverlay;
        this.stepHintText.setText(this.isLandscape ? getString(R.string.hybrid_pass_test_step3_text_landscape) : getString(R.string.hybrid_pass_test_step3_text_portrait));
        Iterator<View> it = this.trackViews.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(View.VISIBLE);
        }
        Iterator<View> it2 = this.trackMarkers.iterator();
        while (it2.hasNext()) {
            it2.next().setVisibility(View.VISIBLE);
        }
        // Unhook the old controller before building a new one over the rebuilt track views.
        SnapController snapController = this.trackController;
        if (snapController != null) {
            snapController.hostView.setOnTouchListener(null);
        }
        this.trackController = new SnapController(this.rootLayout, this.trackViews, this.trackMarkers, this.isLandscape, new HybridModeActionCallback(this, 2));
        // The whole root layout feeds the drag, so a stroke can start anywhere and cross all three
        // segments.
        this.rootLayout.setOnTouchListener(new DelegatingTouchListener(this.trackController, 2));
        HintOverlay hintOverlay2 = this.stepHintAnimator;
        if (hintOverlay2 != null && (hintOverlay = hintOverlay2) != null) {
            HintOverlay hintOverlay3 = hintOverlay;
            hintOverlay3.reset();
            ImageView img = hintOverlay3.startImage;
            if (img != null) {
                // The hint needs all three segments, because it reads the middle one or the last
                // one below.
                if (this.trackViews.size() >= 3) {
                    int trackW = this.trackViews.get(0).getLayoutParams().width;
                    int trackH = this.trackViews.get(0).getLayoutParams().height;
                    ObjectAnimator o1;
                    ObjectAnimator o2;
                    ObjectAnimator o3;
                    AnimatorSet set;
                    if (hintOverlay3.vertical) {
                        // Landscape, trackW 540 and size 108: contWidth 324, space 216, desired
                        // max(216,324) = 324, clamped to at most 539. The image slides from sx to
                        // sx + 216.
                        int reach = hintOverlay3.size * 3;
                        int contWidth = (int) (trackW * 0.6f);
                        int contWidth2 = contWidth < hintOverlay3.size ? hintOverlay3.size : contWidth;
                        int space = trackW - contWidth2;
                        int desired = space < reach ? reach : space;
                        int maxLen = trackW - 1;
                        int clampedLen2 = desired > maxLen ? maxLen : desired;
                        int fixedHH = hintOverlay3.size * 2;
                        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                        layoutParams.width = clampedLen2;
                        layoutParams.height = fixedHH;
                        img.setLayoutParams(layoutParams);
                        img.setScaleX(1.0f);
                        img.setScaleY(1.0f);
                        img.setRotation(-90.0f);
                        img.requestLayout();
                        float sx = this.trackViews.get(0).getX();
                        float ex = (sx + trackW) - clampedLen2;
                        float minX = Math.min(sx, ex);
                        float maxX = Math.max(sx, ex);
                        // Centred on the middle segment. With height 216 on an 86 px segment, it
                        // overlaps the segments above and below.
                        float cy = (this.trackViews.get(1).getY() + (trackH / 2.0f)) - (fixedHH / 2.0f);
                        img.setX(minX);
                        img.setY(cy);
                        img.setAlpha(0.7f);
                        img.setVisibility(View.VISIBLE);
                        hintOverlay3.raiseView(img);
                        o1 = ObjectAnimator.ofFloat(img, (Property<View, Float>) View.X, minX, maxX);
                        o1.setDuration(1300L);
                        o2 = ObjectAnimator.ofFloat(img, (Property<View, Float>) View.ALPHA, 0.7f, 0.7f);
                        o2.setDuration(400L);
                        o3 = ObjectAnimator.ofFloat(img, (Property<View, Float>) View.X, minX, minX);
                        o3.setDuration(1L);
                        set = new AnimatorSet();
                        set.playSequentially(new Animator[]{o1, o2, o3});
                        set.addListener(new ConditionalStarter(hintOverlay3, set, 2));
                        hintOverlay3.idleAnimator = set;
                        set.start();
                    } else {
                        float sx = this.trackViews.get(0).getX();
                        // Portrait: 766 + 108 − 206 = 668 px, so the image spans all three
                        // segments.
                        int spanWidth = (int) ((this.trackViews.get(2).getX() + trackW) - sx);
                        int fixedHH = hintOverlay3.size * 2;
                        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                        layoutParams.width = spanWidth;
                        layoutParams.height = fixedHH;
                        img.setLayoutParams(layoutParams);
                        img.setScaleX(1.0f);
                        img.setScaleY(1.0f);
                        img.setRotation(0.0f);
                        img.requestLayout();
                        float sy = this.trackViews.get(0).getY();
                        // With track height 648 and image height 216, the image moves down 432 px
                        // in 1300 ms, pauses, then snaps back.
                        float ey = (this.trackViews.get(0).getY() + trackH) - fixedHH;
                        img.setX(sx);
                        img.setY(sy);
                        img.setAlpha(0.7f);
                        img.setVisibility(View.VISIBLE);
                        hintOverlay3.raiseView(img);
                        o1 = ObjectAnimator.ofFloat(img, (Property<View, Float>) View.Y, sy, ey);
                        o1.setDuration(1300L);
                        o2 = ObjectAnimator.ofFloat(img, (Property<View, Float>) View.ALPHA, 0.7f, 0.7f);
                        o2.setDuration(400L);
                        o3 = ObjectAnimator.ofFloat(img, (Property<View, Float>) View.Y, sy, sy);
                        o3.setDuration(1L);
                        set = new AnimatorSet();
                        set.playSequentially(new Animator[]{o1, o2, o3});
                        set.addListener(new ConditionalStarter(hintOverlay3, set, 3));
                        hintOverlay3.idleAnimator = set;
                        set.start();
                    }
                }
            }
        }
        animateHintText();
    }

    /**
     * Uploads the test result with device metadata.
     *
     * <p>Sanitizes the device model and builds a title from it, the SDK level,
     * the app version and the screen size, hands it to ApiViewModel, and
     * registers an observer on the upload status.</p>
     *
     * @param toLog File to attach, or null.
     */
    public final void uploadLog(File toLog) {
        String model = Build.MODEL;
        // Every non-alphanumeric character becomes _, so "Pixel 7 Pro" turns into "Pixel_7_Pro".
        Pattern pattern = Pattern.compile("[^A-Za-z0-9]");
        String safeModel = pattern.matcher(model).replaceAll("_");
        // Fields joined by _: model, SDK level, a fixed version string, width and height, e.g.
        // Pixel_7_Pro_34_…_1080_2400.
        String title = safeModel + "_" + Build.VERSION.SDK_INT + "_0.4.132_" + this.screenWidth + "_" + this.screenHeight;
        this.apiViewModel.uploadLogs(this, "HybridModeTestPass", title, "HybridModeTestPass_" + title, toLog);
        this.apiViewModel.uploadStatus.removeObservers(this);
        LiveData status = this.apiViewModel.uploadStatus;
        HybridModeCallback callback = new HybridModeCallback(this, 1);
        // The observer is registered for this activity's lifecycle and wraps HybridModeCallback
        // index 1.
        status.observe(this, callback::invoke);
    }

    /**
     * Opens the upload dialog for a collected log file (HybridModeCallback kind 0 builds it).
     */
    public final void showUploadDialog(File file) {
        new HybridModeCallback(this, 0).invoke(file);
    }

    /**
     * Called by HybridModeCallback kind 1 when the result upload succeeded, before the screen
     * finishes with RESULT_OK: tells the user the result was saved.
     */
    public final void onUploadSucceeded() {
        android.widget.Toast.makeText(this, getString(R.string.hybrid_test_saved), android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies pointer events into TouchTracker, then always hands the event to super, so normal
     * view dispatch is unchanged.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int i;
        TouchTracker touchTracker = this.touchTracker;
        // Forward pointer events to the touch tracker
        if (touchTracker != null && event != null) {
            int action = event.getActionMasked();
            // ACTION_MOVE batches every active pointer, so each one is tracked by its pointer id.
            if (action == 2) {
                int count = event.getPointerCount();
                int i2 = 0;
                while (i2 < count) {
                    int pid = event.getPointerId(i2);
                    touchTracker.trackPointer(event.getX(i2), event.getY(i2), pid);
                    i2++;
                }
            } else {
                // DOWN and POINTER_DOWN (0, 5) add the acting pointer. UP and POINTER_UP (1, 6)
                // release it. CANCEL (3) releases every pointer held in touchTracker.pointers.
                if (action != 0 && action != 5) {
                    if (action != 1 && action != 6) {
                        if (action == 3) {
                            Iterator<Integer> it = new ArrayList<Integer>(((LinkedHashMap) touchTracker.pointers).keySet()).iterator();
                            while (it.hasNext()) {
                                touchTracker.releasePointer(it.next().intValue());
                            }
                        }
                    } else {
                        touchTracker.releasePointer(event.getPointerId(event.getActionIndex()));
                    }
                } else {
                    i = event.getActionIndex();
                    int pid2 = event.getPointerId(i);
                    touchTracker.trackPointer(event.getX(i), event.getY(i), pid2);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ORIENTATION_LANDSCAPE is 2. Metrics are recomputed first, because every view built below
        // is sized from them.
        this.isLandscape = newConfig.orientation == 2;
        computeScreenMetrics();
        Iterator<Button> it = this.stepButtons.iterator();
        while (it.hasNext()) {
            Button button = it.next();
            this.rootLayout.removeView(button);
        }
        // Old views are removed from rootLayout and the lists emptied, so the create methods below
        // add to empty lists rather than duplicating entries.
        this.stepButtons.clear();
        Iterator<View> it2 = this.trackViews.iterator();
        while (it2.hasNext()) {
            View view = it2.next();
            this.rootLayout.removeView(view);
        }
        Iterator<View> it3 = this.trackMarkers.iterator();
        while (it3.hasNext()) {
            View marker = it3.next();
            this.rootLayout.removeView(marker);
        }
        this.trackViews.clear();
        this.trackMarkers.clear();
        View view2 = this.sliderTrack;
        if (view2 != null) {
            this.rootLayout.removeView(view2);
        }
        View view3 = this.sliderThumb;
        if (view3 != null) {
            this.rootLayout.removeView(view3);
        }
        // The tracker drops its pointers and takes the new screen size.
        TouchTracker tracker = this.touchTracker;
        if (tracker != null) {
            tracker.clear();
        }
        TouchTracker tracker2 = this.touchTracker;
        if (tracker2 != null) {
            tracker2.screenWidth = this.screenWidth;
            tracker2.screenHeight = this.screenHeight;
        }
        // Nulled so the step restart below builds new controllers over the new views instead of
        // detaching listeners on removed ones.
        this.sliderController = null;
        this.trackController = null;
        createStepButtons();
        createSlider();
        createTrackViews();
        HintOverlay hintOverlay = this.stepHintAnimator;
        if (hintOverlay != null) {
            boolean landscape = this.isLandscape;
            int size = this.buttonSize;
            // vertical follows landscape. size follows the new buttonSize, which is the same value
            // because it is derived from minSide.
            hintOverlay.vertical = landscape;
            hintOverlay.size = size;
            View startImage = hintOverlay.startImage;
            if (startImage != null) {
                startImage.setRotation(landscape ? -90.0f : 0.0f);
            }
        }
        // Only the step UI restarts. The step and session timers keep running, so a rotation does
        // not grant extra time.
        int i = this.currentStep;
        if (i == 0) {
            startTapStep();
            return;
        }
        if (i == 1) {
            startSliderStep();
        } else if (i == 2) {
            startTrackStep();
        }
    }

    /**
     * Builds the screen and starts the test. The order matters: metrics before HintOverlay and the
     * views, the views before hideStepViews, and the tracker and viewmodels before the timers and
     * step 0.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_mode_test);
        getWindow().setFlags(1024, 1024);
        getWindow().getDecorView().setSystemUiVisibility(4102);
        computeScreenMetrics();
        this.rootLayout = (ConstraintLayout) findViewById(R.id.rootLayout);
        this.stepHintText = (TextView) findViewById(R.id.stepHintText);
        this.countdownText = (TextView) findViewById(R.id.countdownText);
        ((Button) findViewById(R.id.startButton)).setOnClickListener(new HybridModeTestClickListener(this, 0));
        boolean landscape = getResources().getConfiguration().orientation == 2;
        this.isLandscape = landscape;
        ConstraintLayout constraintLayout = this.rootLayout;
        int size = this.buttonSize;
        HybridModeActionCallback hybridModeActionCallback = new HybridModeActionCallback(this, 0);
        // buttonSize must already be computed, because it becomes the overlay's hint size.
        // HybridModeActionCallback index 0 is its callback.
        this.stepHintAnimator = new HintOverlay(constraintLayout, landscape, size, hybridModeActionCallback);
        createStepButtons();
        createSlider();
        createTrackViews();
        // Everything created above starts hidden. startStep(0) at the end shows only the tap
        // buttons.
        hideStepViews();
        this.hybridModeTestingReceiver = new FloatStatusReceiver(this, 3);
        IntentFilter filter = new IntentFilter("com.daldevan.master.HYBRID_MODE_TESTING_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.hybridModeTestingReceiver, filter);
        TouchTracker tracker = new TouchTracker();
        tracker.activity = this;
        tracker.rootView = this.rootLayout;
        tracker.screenWidth = this.screenWidth;
        tracker.screenHeight = this.screenHeight;
        // The tracker keeps its pointers in a LinkedHashMap. The CANCEL branch in
        // dispatchTouchEvent casts to this type.
        tracker.pointers = new LinkedHashMap<>();
        this.touchTracker = tracker;
        getOnBackPressedDispatcher().addCallback(this, new CallbackRegistry(this, 0));
        // A missing extra leaves -1, which finishTest then looks up as an unknown session.
        this.logSessionId = getIntent().getLongExtra("extra_hybrid_pass_log_session_id", -1L);
        this.k2ViewModel = (K2ViewModel) new ViewModelProvider(this).get(K2ViewModel.class);
        this.apiViewModel = (ApiViewModel) new ViewModelProvider(this).get(ApiViewModel.class);
        this.k2ViewModel.store.dataOne.observe(this, new ActivityStateObserver(this, 2));
        // Old log files are removed before file logging is switched on below, so the new run's log
        // does not mix with earlier ones.
        clearLogs();
        CoreRuntime.getInstance().getClass();
        CoreRuntime.begin();
        BridgeClientHandler bridge = BridgeClientHandler.mainInstance;
        bridge.setLogToFile(true);
        bridge.setHybridModeTesting(true);
        // The 60 s session timer starts before the first step's 20 s timer.
        this.sessionTimer = new HybridModeCountdownTimer(this, this.sessionTimeoutMs, 1).start();
        startStep(0);
    }

    /**
     * Tears down in the reverse of onCreate's setup: timers and animations, step listeners,
     * dialogs, receiver, tracker, then the runtime and file logging.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CountDownTimer countDownTimer = this.sessionTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CountDownTimer countDownTimer2 = this.stepTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        HintOverlay hintOverlay = this.stepHintAnimator;
        if (hintOverlay != null) {
            hintOverlay.reset();
        }
        SliderState sliderState = this.sliderController;
        if (sliderState != null) {
            sliderState.thumb.setOnTouchListener(null);
        }
        SnapController snapController = this.trackController;
        if (snapController != null) {
            snapController.hostView.setOnTouchListener(null);
        }
        Dialog alertDialog = this.exitDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        this.exitDialog = null;
        Dialog pendingDialog = this.pendingDialog;
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        this.pendingDialog = null;
        Dialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        this.progressDialog = null;
        // The receiver is unregistered only if onCreate got far enough to create it.
        if (this.hybridModeTestingReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.hybridModeTestingReceiver);
        }
        TouchTracker tracker = this.touchTracker;
        if (tracker != null) {
            tracker.clear();
        }
        CoreRuntime.getInstance().getClass();
        CoreRuntime.end();
        BridgeClientHandler.mainInstance.setLogToFile(false);
        // The session entry is dropped only when the activity is really finishing. A destroy that
        // is not a finish keeps it.
        if (isFinishing()) {
            long logId = this.logSessionId;
            if (logId != -1L) {
                SliderTasks.tasks.remove(Long.valueOf(logId));
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Volume keys open the exit dialog and are consumed by returning true, so the volume
            // does not change during the test.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                new Handler(Looper.getMainLooper()).postDelayed(new RunnableTask(3), 100L);
                showExitDialog();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        // Back ends the test through closeTest, which ignores the key while the exit dialog is
        // showing.
        closeTest();
        return true;
    }
}
