/*
 * Broadcast receiver for SettingsActivity with two behaviours, chosen by mode. Mode 0 reacts only
 * to the HYBRID_MODE_STATUS_CHANGED action and sets the hybrid mode switch from the isOn extra,
 * falling back to CoreRuntime's stored hybridMode setting. Any other mode refreshes the status on
 * every broadcast and opens diagnostics once, when both the diagnostics extra and the activity's
 * pendingDiagnostics flag are true.
 */
package com.daldevan.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsReceiver extends BroadcastReceiver {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsReceiver(SettingsActivity settingsActivity, int i) {
        super();
        this.mode = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SettingsActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                String action;
                // A null intent gives a null action, which fails the comparison, so the extra
                // below is read only from a non-null intent.
                if (intent != null) {
                    action = intent.getAction();
                } else {
                    action = null;
                }
                if (Intrinsics.areEqual(action, "com.daldevan.master.HYBRID_MODE_STATUS_CHANGED")) {
                    CoreRuntime.getInstance();
                    boolean isEnabled = intent.getBooleanExtra("isOn", CoreRuntime.getSettings().hybridMode);
                    SwitchCompat switchCompat = activity.hybridModeSwitch;
                    // If the switch does not exist yet, the new state is dropped and nothing is
                    // updated.
                    if (switchCompat != null) {
                        switchCompat.setChecked(isEnabled);
                    }
                }
                break;
            }
            default: {
                // refreshStatus runs before the extra is read, even when the intent is null.
                activity.refreshStatusViews();
                boolean diagnostics;
                if (intent != null) {
                    diagnostics = intent.getBooleanExtra("diagnostics", false);
                } else {
                    diagnostics = false;
                }
                if (diagnostics && activity.pendingDiagnostics) {
                    // The flag is cleared before showDiagnostics, so a second matching broadcast
                    // does not open diagnostics again.
                    activity.pendingDiagnostics = false;
                    activity.showLiveStreamDiagnostics();
                }
            }
        }
    }
}
