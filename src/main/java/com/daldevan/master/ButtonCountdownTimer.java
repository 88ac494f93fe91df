/*
 * Runs a six-second countdown with one-second ticks on a button. It shows the remaining whole
 * seconds next to a label, then re-enables the button with the plain label when time runs out.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

public final class ButtonCountdownTimer extends CountDownTimer {
    public final ResolutionSettingsActivity activity;
    public final Button button;

    public ButtonCountdownTimer(Button button, ResolutionSettingsActivity activity) {
        super(6000L, 1000L);
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        Button btn = this.button;
        if (btn != null) {
            btn.setEnabled(true);
        }
        if (btn == null) {

            return;
        }
        btn.setText(activity.getString(2131886259));
    }

    @Override
    public final void onTick(long j) {
        TextView textView = this.button;
        if (textView == null) {

            return;
        }
        // Integer division drops the fraction, so 3500 ms left shows "(3)".
        textView.setText(this.activity.getString(2131886259) + " (" + (j / 1000) + ')');
    }
}
