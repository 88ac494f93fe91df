/*
 * Upload button of HybridModeTestActivity's log dialog (HybridModeCallback kind 0): disables the
 * button so a second tap starts nothing, closes the dialog and uploads the collected log file
 * through the activity's uploadLog, whose observer (HybridModeCallback kind 1) then finishes the
 * screen. The typed note is not sent: uploadLog builds its own title and description.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

public final class UploadClickListener implements View.OnClickListener {
    public final TextView input;
    public final Button button;
    public final HybridModeTestActivity activity;
    public final File file;
    public final Dialog dialog;
    public final int kind;

    public UploadClickListener(TextView input, Button button, HybridModeTestActivity activity, File file, Dialog dialog, int kind) {
        this.input = input;
        this.button = button;
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        button.setEnabled(false);
        dialog.dismiss();
        activity.uploadLog(file);
    }
}
