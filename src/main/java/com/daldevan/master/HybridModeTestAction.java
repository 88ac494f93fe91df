/*
 * Carries one of three actions for HybridModeTestActivity, picked by index. Index 0 reads the
 * current step. Index 1 and every other value record an outcome, count an attempt and stop the
 * pending countdown, then either advance at once or hand off to a delayed runnable.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class HybridModeTestAction extends Lambda implements Function0 {
    public final int index;
    public final HybridModeTestActivity activity;

    public HybridModeTestAction(HybridModeTestActivity activity, int index) {
        super(0);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return activity.currentStep;
            case 1:
                activity.completedSteps.add(1);
                activity.attemptCount++;
                CountDownTimer countDownTimer = activity.countDownTimer;
                if (countDownTimer != null) {
                    // Cancelling here means the timer fires no further callbacks once this outcome
                    // has been taken.
                    countDownTimer.cancel();
                }
                activity.advanceStep();
                return Unit.INSTANCE;
            default:
                activity.completedSteps.add(2);
                activity.attemptCount++;
                CountDownTimer countDownTimer2 = activity.countDownTimer;
                if (countDownTimer2 != null) {
                    countDownTimer2.cancel();
                }
                // The hand-off runs on the main thread half a second later, after the timer has
                // already been stopped.
                new Handler(Looper.getMainLooper()).postDelayed(new HybridModeTestRunnable(activity, 7), 500L);
                return Unit.INSTANCE;
        }
    }
}
