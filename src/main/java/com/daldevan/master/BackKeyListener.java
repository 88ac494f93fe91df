package com.daldevan.master;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes only key code 4 with action 1; every other key event is passed on to the dialog.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        int i2 = HybridModeTestActivity.initialStepIndex;
        return i == 4 && keyEvent.getAction() == 1;
    }
}
