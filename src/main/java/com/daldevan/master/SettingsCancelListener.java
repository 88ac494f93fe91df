/*
 * Cancel listener for a SettingsActivity dialog that clears the activity's progress dialog
 * reference whenever the dialog is cancelled.
 */
package com.daldevan.master;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsCancelListener implements DialogInterface.OnCancelListener {
    public final SettingsActivity activity;

    public SettingsCancelListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = SettingsActivity.$r8$clinit;
        SettingsActivity settingsActivity = this.activity;
        // Checks that the captured activity is non-null before using it.
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.setProgressDialog(null);
    }
}
