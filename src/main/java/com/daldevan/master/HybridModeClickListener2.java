/*
 * Routes taps on numbered buttons in two modes chosen by type. In mode 0 the owner is a
 * HybridModeTestActivity, and each tap is checked against the activity's expected sequence. A
 * correct tap advances sequenceIndex. The last correct tap records a result and schedules the next
 * step. A wrong tap restarts the sequence. Every other type forwards the tapped index to the
 * item-click callback of an AdapterHolder.
 */
package com.daldevan.master;

import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adapters.AdapterHolder;

public final class HybridModeClickListener2 implements View.OnClickListener {
    public final int type;
    /**
     * Its runtime class depends on type: a HybridModeTestActivity for 0 and an AdapterHolder
     * otherwise, so a mismatched pair fails with ClassCastException at the cast.
     */
    public final Object owner;
    public final int index;

    public HybridModeClickListener2(int index2, int type2, Object owner2) {
        this.type = type2;
        this.owner = owner2;
        this.index = index2;
    }

    @Override
    public final void onClick(View view) {
        int index2 = this.index;
        Object obj = this.owner;
        switch (this.type) {
            case 0: {
                HybridModeTestActivity activity = (HybridModeTestActivity) obj;
                int sequenceIndex = activity.touchCount;
                List sequence = activity.stepIndices;
                // The expected button is the value at the current sequence position; taps after the
                // sequence is complete are ignored until the next step resets the count.
                if (sequenceIndex >= sequence.size()) {
                    return;
                }
                int expected = ((Number) sequence.get(sequenceIndex)).intValue();
                ArrayList buttons = activity.stepButtons;
                if (index2 == expected) {
                    // Correct button: paint it green
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.OVAL);
                    drawable.setColor(-16711936);
                    int size = activity.buttonSize;
                    drawable.setSize(size, size);
                    ((Button) buttons.get(index2)).setBackground(drawable);
                    // The index is incremented before the comparison, so with a sequence of size 3
                    // the third correct tap moves it from 2 to 3 and 3 >= 3 ends the round.
                    if (++activity.touchCount >= sequence.size()) {
                        // Whole sequence pressed in order
                        activity.passedSteps.add(0);
                        activity.retryCount++;
                        CountDownTimer timer = activity.stepTimer;
                        if (timer != null) {
                            // Cancelling stops the countdown from firing again for a round that is
                            // already recorded.
                            timer.cancel();
                        }
                        // The 200 ms delay leaves the last green button visible before
                        // HybridStepRunnable in mode 1 runs on the main thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new HybridStepRunnable(activity, 1), 200L);
                    }
                } else {
                    // Wrong button: restart the sequence and reset all buttons to blue
                    activity.touchCount = 0;
                    // Every button is repainted, not only the wrong one, because buttons turned
                    // green earlier in this attempt must also lose that state.
                    Iterator iterator = buttons.iterator();
                    while (iterator.hasNext()) {
                        Button button = (Button) iterator.next();
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.OVAL);
                        drawable.setColor(-16776961);
                        int size = activity.buttonSize;
                        drawable.setSize(size, size);
                        button.setBackground(drawable);
                    }
                    Toast.makeText(activity, activity.getString(2131886510), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                AdapterHolder holder = (AdapterHolder) obj;
                holder.onItemClick.invoke(index2);
                return;
            }
        }
    }
}
