/*
 * Handles the two buttons of the SplashActivity privacy dialog: kind 0 records agreement and
 * resumes startup, and any other kind closes the splash screen.
 */
package com.daldevan.master;

import android.app.Activity;
import android.content.DialogInterface;

import app.entitlement.VipStatusStore;

public final class PrivacyDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SplashActivity owner;

    public PrivacyDialogListener(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.owner = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
            SplashActivity splashActivity = this.owner;
            Object obj = SplashActivity.LOCK;
            
            VipStatusStore vipStatusStore = VipStatusStore.instance;
            
            // Set before startup continues, so continueStartup already sees the pending flag.
            VipStatusStore.privacyPending = true;
            
            // apply writes to disk in the background, but reads in this process see true at once.
            splashActivity.getSharedPreferences("userInfoPrefs", 0).edit().putBoolean("privacyAgreed", true).apply();
            splashActivity.continueStartup();
            
            return;
            }
            default: {
            Object obj2 = SplashActivity.LOCK;
            Activity splashActivity2 = this.owner;
            
            // Declining stores nothing and just finishes the activity.
            splashActivity2.finish();
            
            return;
            }
        }
    }
}
