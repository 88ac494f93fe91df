/*
 * Cancel listener for the settings screen's live-stream self-test answer dialog: cancelling it ends
 * the open self-test without an answer.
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
        SettingsActivity settingsActivity = this.activity;
        // Checks that the captured activity is non-null before using it.
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.endLiveStreamSelfTest(null);
    }
}
