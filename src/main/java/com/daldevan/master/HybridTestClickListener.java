/*
 * Handles taps for two screens, chosen by kind: kind 0 checks a tap against the expected order
 * held by HybridModeTestActivity, and any other kind passes the tapped index to a ContentAdapter's
 * listener. For kind 0 the test's progress lives in the activity's fields pressCount, stepValues,
 * numberButtons, completedSteps, attemptCount and countdownTimer, which are read and changed here
 * on every tap. A correct tap recolors its button and advances pressCount. A wrong tap resets
 * progress and every button's background. Finishing the whole sequence records the round, cancels
 * the countdown and posts a runnable on the main looper after 200 ms.
 */
package com.daldevan.master;

import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.sydara.ContentAdapter;

import java.util.Iterator;

public final class HybridTestClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 runs the sequence check, and every other value runs the
     * adapter callback.
     */
    public final int kind;
    /**
     * Holds a HybridModeTestActivity for kind 0 and a ContentAdapter otherwise; onClick casts it
     * without checking, so a mismatch throws ClassCastException.
     */
    public final Object target;
    /**
     * For kind 0 this is both the button's position in numberButtons and the value compared with
     * stepValues; for other kinds it is the value handed to the adapter's listener.
     */
    public final int index;

    /**
     * Argument order differs from field order: index comes first, then kind, then target.
     */
    public HybridTestClickListener(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                HybridModeTestActivity hybridModeTestActivity = (HybridModeTestActivity) target;
                int i = HybridModeTestActivity.INITIAL_STATE;
                U5.j_2.e(hybridModeTestActivity, "this$0");
                // pressCount indexes stepValues; taps that arrive once the whole sequence is
                // complete are ignored.
                if (hybridModeTestActivity.pressCount >= hybridModeTestActivity.stepValues.size()) {
                    break;
                }
                // A tap is correct only when this button's index equals the value expected at the
                // current step; e.g. with stepValues [2, 0, 3] and pressCount 1, only the button
                // with index 0 advances.
                if (index == ((Number) hybridModeTestActivity.stepValues.get(hybridModeTestActivity.pressCount)).intValue()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Shape 1 is GradientDrawable.OVAL, so the background is a filled circle sized
                    // buttonSize by buttonSize.
                    gradientDrawable.setShape(1);
                    gradientDrawable.setColor(-16711936);
                    gradientDrawable.setSize(hybridModeTestActivity.buttonSize, hybridModeTestActivity.buttonSize);
                    ((Button) hybridModeTestActivity.numberButtons.get(index)).setBackground(gradientDrawable);
                    int i2 = hybridModeTestActivity.pressCount + 1;
                    hybridModeTestActivity.pressCount = i2;
                    // Whole sequence pressed correctly
                    if (i2 >= hybridModeTestActivity.stepValues.size()) {
                        // completedSteps and attemptCount are updated before the delayed runnable
                        // is posted, so it already sees the finished round.
                        hybridModeTestActivity.completedSteps.add(0);
                        hybridModeTestActivity.attemptCount++;
                        // Null means no countdown was started; otherwise it is cancelled so it
                        // stops once the sequence is done.
                        CountDownTimer countDownTimer = hybridModeTestActivity.countdownTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // The delay lets the last button's new background be drawn before the
                        // follow-up step runs.
                        new Handler(Looper.getMainLooper()).postDelayed(new HybridModeTestRunnable(hybridModeTestActivity, 1), 200L);
                    }
                } else {
                    // Wrong button: reset progress and colors
                    hybridModeTestActivity.pressCount = 0;
                    // Every button gets a new oval background in the starting color, so buttons
                    // already marked correct lose that mark too.
                    Iterator it = hybridModeTestActivity.numberButtons.iterator();
                    while (it.hasNext()) {
                        Button button = (Button) it.next();
                        GradientDrawable gradientDrawable2 = new GradientDrawable();
                        gradientDrawable2.setShape(1);
                        gradientDrawable2.setColor(-16776961);
                        gradientDrawable2.setSize(hybridModeTestActivity.buttonSize, hybridModeTestActivity.buttonSize);
                        button.setBackground(gradientDrawable2);
                    }
                    Toast.makeText(hybridModeTestActivity, hybridModeTestActivity.getString(2131886510), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any kind other than 0 lands here; the index is boxed to an Integer for the
                // listener's invoke call.
                ContentAdapter contentAdapter = (ContentAdapter) target;
                U5.j_2.e(contentAdapter, "this$0");
                ((T5.l) contentAdapter.listener).invoke(Integer.valueOf(index));
                break;
        }
    }
}
