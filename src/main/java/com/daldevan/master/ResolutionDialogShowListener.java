/*
 * Once the add-resolution dialog is shown, attaches AddResolutionClickListener to its positive
 * button. That listener receives the dialog, the three input fields, the status label and the
 * activity.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class ResolutionDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText editField1;
    public final EditText editField2;
    public final EditText editField3;
    public final TextView statusText;
    public final ResolutionSettingsActivity activity;

    public ResolutionDialogShowListener(AlertDialog dialog2, EditText editField12, EditText editField22, EditText editField32, TextView statusText2, ResolutionSettingsActivity resolutionSettingsActivity) {
        this.dialog = dialog2;
        this.editField1 = editField12;
        this.editField2 = editField22;
        this.editField3 = editField32;
        this.statusText = statusText2;
        this.activity = resolutionSettingsActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // getButton only returns a button after the dialog is shown, which is why this runs in
        // onShow. A listener set straight on the button replaces AlertDialog's own click handling,
        // so the dialog stays open until AddResolutionClickListener acts.
        View positiveButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new AddResolutionClickListener(this.dialog, this.editField1, this.editField2, this.editField3, this.statusText, this.activity));
    }
}
