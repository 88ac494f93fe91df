/*
 * Adjusts an AlertDialog's buttons in onShow, because getButton only returns them once the dialog
 * is showing. Mode 0 gives PortalActivity's positive button its own click listener. Any other mode
 * recolours SettingsActivity's three buttons.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;

    public final AlertDialog dialog;

    public final BaseActivity activity;

    public DialogShowListener(AlertDialog alertDialog, BaseActivity baseActivity, int i10) {
        this.mode = i10;
        this.dialog = alertDialog;
        this.activity = baseActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        BaseActivity baseActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int i10 = PortalActivity.NO_FLAGS;
                PortalActivity portalActivity = (PortalActivity) baseActivity;
                U5.j_2.e(portalActivity, "this$0");
                // -1 is DialogInterface.BUTTON_POSITIVE. Setting the listener directly on the
                // button replaces the default handler, so a tap no longer closes the dialog on its
                // own and ViewClickListener mode 18 decides what happens.
                alertDialog.getButton(-1).setOnClickListener(new ViewClickListener(portalActivity, 18));
                return;
            }
            default: {
                Context context = (SettingsActivity) baseActivity;
                U5.j_2.e(context, "this$0");
                // -1, -2 and -3 are BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL; each gets
                // its own colour from the settings context.
                alertDialog.getButton(-1).setTextColor(context.getColor(2131100389));
                alertDialog.getButton(-2).setTextColor(context.getColor(2131100387));
                alertDialog.getButton(-3).setTextColor(context.getColor(2131100371));
                return;
            }
        }
    }
}
