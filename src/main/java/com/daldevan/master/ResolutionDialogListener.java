/*
 * Hooks the resolution dialog's positive button once the dialog is shown. It hands the width,
 * height and DPI fields, the status text and the activity to a ResolutionInputListener, which
 * handles the click.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

public final class ResolutionDialogListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText widthInput;
    public final EditText heightInput;
    public final EditText dpiInput;
    public final TextView statusText;
    public final ResolutionSettingsActivity activity;

    public ResolutionDialogListener(AlertDialog alertDialog, EditText editText, EditText editText2, EditText editText3, TextView textView, ResolutionSettingsActivity resolutionSettingsActivity) {
        this.dialog = alertDialog;
        this.widthInput = editText;
        this.heightInput = editText2;
        this.dpiInput = editText3;
        this.statusText = textView;
        this.activity = resolutionSettingsActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The button exists only after the dialog is shown, hence this hook. A click listener set
        // directly on the button replaces AlertDialog's own handler, so pressing it no longer
        // closes the dialog by itself.
        this.dialog.getButton(-1).setOnClickListener(new ResolutionInputListener(this.dialog, this.widthInput, this.heightInput, this.dpiInput, this.statusText, this.activity));
    }
}
