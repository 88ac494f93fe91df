/*
 * Handles a dialog button by running the stored no-argument action and then dismissing the dialog.
 * Both branches of kind do the same, and the action always runs before the dismiss.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final Lambda action;
    public final AlertDialog dialog;
    public final int kind;

    public DialogButtonClickListener(Function0 noArgFunction, AlertDialog alertDialog, int i) {
        this.kind = i;
        this.action = (Lambda) noArgFunction;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Lambda function = this.action;
        // Because the action runs first, the dialog is still showing while it executes.
        switch (kind) {
            case 0:
                int i = PortalActivity.DEFAULT_MODE;
                ((Function0) function).invoke();
                dialog.dismiss();
                break;
            default:
                ((Function0) function).invoke();
                dialog.dismiss();
                break;
        }
    }
}
