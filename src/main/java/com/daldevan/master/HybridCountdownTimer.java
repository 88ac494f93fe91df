/*
 * A one-second countdown for HybridModeTestActivity with two modes. Mode 0 writes the seconds left
 * into countdownText on each tick, worded for step 2 or for other steps, and advances the test
 * step when time runs out. Any other mode ignores ticks; at finish it posts a RunnableTask 100 ms
 * later on the main looper and shows the exit dialog.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.ui.RunnableTask;

public final class HybridCountdownTimer extends CountDownTimer {
    public final int mode;
    public final HybridModeTestActivity activity;

    public HybridCountdownTimer(HybridModeTestActivity activity, long millisInFuture, int mode) {
        // The tick interval is 1000 ms, so onTick fires about once per second.
        super(millisInFuture, 1000L);
        this.mode = mode;
        this.activity = activity;
    }

    private final void onTimeRemaining(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        HybridModeTestActivity hybridModeTestActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i2 = HybridModeTestActivity.initialStepIndex;
                hybridModeTestActivity.advanceStep();
                return;
            default:
                int i3 = HybridModeTestActivity.initialStepIndex;
                hybridModeTestActivity.getClass();
                // The task runs at least 100 ms later, after showExitDialog has already returned.
                new Handler(Looper.getMainLooper()).postDelayed(new RunnableTask(2), 100L);
                hybridModeTestActivity.showExitDialog();
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.mode) {
            case 0:
                // Integer division floors, so 4999 ms left shows as 4 and 999 ms shows as 0.
                long secondsLeft = millisUntilFinished / 1000;
                HybridModeTestActivity hybridModeTestActivity = this.activity;
                // Step 2 uses the RPS-left wording; every other step uses the time-left wording.
                String string = hybridModeTestActivity.currentStep == 2 ? hybridModeTestActivity.getString(R.string.test_rps_left, Long.valueOf(secondsLeft)) : hybridModeTestActivity.getString(R.string.test_time_left, Long.valueOf(secondsLeft));
                Intrinsics.checkNotNull(string);
                TextView textView = hybridModeTestActivity.countdownText;
                // countdownText must be set before the first tick, or an uninitialized-property
                // exception is thrown.
                if (textView != null) {
                    textView.setText(string);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("countdownText");
                    throw null;
                }
            default:
                return;
        }
    }
}
