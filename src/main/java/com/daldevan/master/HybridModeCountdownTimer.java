/*
 * Countdown with one-second ticks whose kind selects what the activity sees. Kind 0 writes the
 * remaining whole seconds into countdownText, using a string chosen by currentStep, and calls
 * advanceStep when time runs out. Other kinds ignore ticks; when they finish, they post a
 * RunnableTask 100 ms later and then show the exit dialog.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.ui.RunnableTask;

public final class HybridModeCountdownTimer extends CountDownTimer {
    public final int kind;
    public final HybridModeTestActivity activity;

    public HybridModeCountdownTimer(HybridModeTestActivity activity, long j, int kind) {
        // j is the total duration in milliseconds, and ticks come every 1000 ms.
        super(j, 1000L);
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        HybridModeTestActivity hybridModeTestActivity = this.activity;
        switch (this.kind) {
            case 0:
                hybridModeTestActivity.advanceStep();
                return;
            default:
                new Handler(Looper.getMainLooper()).postDelayed(new RunnableTask(2), 100L);
                hybridModeTestActivity.showExitDialog();
                return;
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        switch (this.kind) {
            case 0: {
                // Integer division truncates, so 4999 ms left displays as 4 seconds.
                long seconds = millisUntilFinished / 1000;
                String string = this.activity.currentStep == 2 ? this.activity.getString(2131886494, Long.valueOf(seconds)) : this.activity.getString(2131886500, Long.valueOf(seconds));
                TextView textView = this.activity.countdownText;
                textView.setText(string);
                return;
            }
            default:
                return;
        }
    }
}
