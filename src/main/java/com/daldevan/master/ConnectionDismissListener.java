package com.daldevan.master;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Kind 1: the split-screen pairing dialog closed. The port input state is reset so the next
 * dialog starts unlocked, then the dialog is dismissed cleanly.
 */
public final class ConnectionDismissListener implements DialogInterface.OnDismissListener {
    public final ConnectionActivity activity;
    public final Dialog dialog;
    public final int kind;

    public ConnectionDismissListener(ConnectionActivity activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.valueInput = null;
        activity.inputLocked = false;
        activity.suppressTextWatcher = false;
        activity.hideDialog(dialog);
    }
}
