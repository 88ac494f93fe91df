/*
 * Callback for the hybrid mode test, with the action chosen by type. Type 0 reports the activity's
 * current step. Types 1 and 2 record a round result, count the round and cancel the round timer.
 * Type 1 then moves on at once, while type 2 schedules the follow-up 500 ms later on the main
 * thread.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HybridModeActionCallback extends Lambda implements Function0 {
    public final int type;
    public final HybridModeTestActivity activity;

    public HybridModeActionCallback(HybridModeTestActivity hybridModeTestActivity, int type2) {
        super(0);
        this.type = type2;
        this.activity = hybridModeTestActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Returns currentStep without changing anything.
                return this.activity.currentStep;
            case 1: {
                HybridModeTestActivity hybridModeTestActivity = this.activity;
                // Code 1 joins the same results list where HybridModeClickListener2 stores 0 for a
                // completed sequence.
                hybridModeTestActivity.passedSteps.add(1);
                hybridModeTestActivity.retryCount++;
                CountDownTimer timer = hybridModeTestActivity.stepTimer;
                if (timer != null) {
                    // The timer is cancelled first so it cannot record a second outcome for the
                    // same round.
                    timer.cancel();
                }
                // Unlike the other outcomes, this one advances with no delay.
                hybridModeTestActivity.advanceStep();
                return Unit.INSTANCE;
            }
            default: {
                HybridModeTestActivity hybridModeTestActivity = this.activity;
                hybridModeTestActivity.passedSteps.add(2);
                hybridModeTestActivity.retryCount++;
                CountDownTimer timer = hybridModeTestActivity.stepTimer;
                if (timer != null) {
                    timer.cancel();
                }
                // HybridStepRunnable in mode 7 runs after 500 ms, which gives the user a
                // short pause before it acts.
                new Handler(Looper.getMainLooper()).postDelayed(new HybridStepRunnable(hybridModeTestActivity, 7), 500L);
                return Unit.INSTANCE;
            }
        }
    }
}
