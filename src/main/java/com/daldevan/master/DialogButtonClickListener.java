package com.daldevan.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import functions.NoArgFunction;
import runtime.FunctionBase;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final FunctionBase action;
    public final AlertDialog dialog;
    public final int kind;

    public DialogButtonClickListener(NoArgFunction noArgFunction, AlertDialog alertDialog, int i) {
        this.kind = i;
        this.action = (FunctionBase) noArgFunction;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        FunctionBase function = this.action;
        switch (kind) {
            case 0:
                int i = PortalActivity.DEFAULT_MODE;
                ((NoArgFunction) function).invoke();
                dialog.dismiss();
                break;
            default:
                ((NoArgFunction) function).invoke();
                dialog.dismiss();
                break;
        }
    }
}
