/*
 * Button listener for the splash dialog. Kind 0 stores the privacy agreement in "userInfoPrefs"
 * and continues startup; any other kind closes the splash activity.
 */
package com.daldevan.master;

import android.content.DialogInterface;

import com.daldevan.master.models.data.User;
import app.account.SessionStore;

public final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SplashActivity activity;

    public SplashDialogClickListener(SplashActivity splashActivity, int kind) {
        this.kind = kind;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SplashActivity splashActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int splashFlag = SplashActivity.defaultValue;
                U5.j_2.e(splashActivity, "this$0");
                User user = SessionStore.user;
                // Mode 0 is private preferences. apply writes to disk in the background, but the
                // in-memory value is already set when continueStartup runs.
                splashActivity.getSharedPreferences("userInfoPrefs", 0).edit().putBoolean("privacyAgreed", true).apply();
                splashActivity.continueStartup();
                return;
            }
            default: {
                int splashFlag = SplashActivity.defaultValue;
                U5.j_2.e(splashActivity, "this$0");
                // Declining saves nothing, so "privacyAgreed" keeps its previous value.
                splashActivity.finish();
                return;
            }
        }
    }
}
