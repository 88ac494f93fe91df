/*
 * Drives a dialog button through a ten-second countdown. Each tick rewrites the button text as a
 * label plus the whole seconds left. On finish the label is shown alone, the button is enabled and
 * the dialog's positive button is recolored. The kind field picks one of two string resources, and
 * both steps use the same one.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Ten-second countdown on a dialog button, ticking every second. Kind 0 is the resolution
 * screen's button and any other kind the settings screen's; the kind picks the button label.
 */
public final class ButtonCountdownTimer2 extends CountDownTimer {
    public final int kind;
    public final Button button;
    public final BaseActivity activity;
    public final AlertDialog dialog;

    public ButtonCountdownTimer2(Button button, BaseActivity baseActivity, AlertDialog alertDialog, int i) {
        // 10000 ms in total, with a tick every 1000 ms.
        super(10000L, 1000L);
        this.kind = i;
        this.button = button;
        this.activity = baseActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0: {
                Button button = this.button;
                button.setEnabled(true);
                Context context = this.activity;
                button.setText(context.getString(2131886825));
                // getButton(-1) asks the dialog for its positive button, which is recolored apart
                // from the countdown button held in the button field.
                this.dialog.getButton(-1).setTextColor(context.getColor(2131100389));
                return;
            }
            default: {
                Button button = this.button;
                button.setEnabled(true);
                Context context = this.activity;
                button.setText(context.getString(2131887030));
                this.dialog.getButton(-1).setTextColor(context.getColor(2131100389));
                return;
            }
        }
    }

    @Override
    public final void onTick(long j) {
        switch (this.kind) {
            case 0:
                // j / 1000 is integer division, so 4999 ms left shows "(4)" and the count never
                // rounds up.
                this.button.setText(this.activity.getString(2131886825) + " (" + (j / 1000) + ")");
                return;
            default:
                this.button.setText(this.activity.getString(2131887030) + " (" + (j / 1000) + ")");
                return;
        }
    }
}
