/*
 * Counts down on a resolution button, showing the seconds left next to the cancel label. When the
 * count ends it re-enables the button and restores the plain label.
 */
package com.daldevan.master;

import android.os.CountDownTimer;
import android.widget.Button;

public final class ResolutionCountdownTimer extends CountDownTimer {
    public final Button button;
    public final ResolutionSettingsActivity activity;

    public ResolutionCountdownTimer(Button button, ResolutionSettingsActivity activity) {
        // 6000 ms total with a tick every 1000 ms gives about six updates before onFinish.
        super(6000L, 1000L);
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Button button = this.button;
        if (button == null) {
            return;
        }
        // Integer division truncates, so 5400 ms remaining shows as (5); the last tick can show
        // (0).
        button.setText(this.activity.getString(R.string.cancel) + " (" + (millisUntilFinished / 1000) + ')');
    }

    @Override
    public final void onFinish() {
        Button button = this.button;
        if (button != null) {
            // Re-enabled here only, so whoever starts the timer is expected to have disabled the
            // button.
            button.setEnabled(true);
        }
        if (button == null) {
            return;
        }
        // Drops the number so only the plain cancel text remains.
        button.setText(this.activity.getString(R.string.cancel));
    }
}
