/*
 * Click handler for a view inside an AlertDialog: it runs the stored action and then dismisses the
 * dialog, whatever kind holds.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Lambda action;
    public final AlertDialog dialog;

    public DialogDismissClickListener(Function0 callback, AlertDialog dialog, int kind) {
        this.kind = kind;
        // The action runs before dismiss, so it runs while the dialog is still shown; a callback
        // that is not a Lambda fails this cast.
        action = (Lambda) callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final Dialog dialog = this.dialog;
        Lambda action = this.action;
        switch (kind) {
            case 0:
                ((Function0) action).invoke();
                dialog.dismiss();
                break;
            default:
                ((Function0) action).invoke();
                dialog.dismiss();
                break;
        }
    }
}
