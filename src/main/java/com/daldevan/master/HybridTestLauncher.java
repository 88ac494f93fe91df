/*
 * Reacts to a dialog button in SettingsActivity for one session id. When Play services are
 * unavailable, it shows a tip and drops the id from SliderTasks.tasks. Otherwise it
 * starts HybridModeTestActivity for result (request 1001), passing the id along.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.session.SliderTasks;

public final class HybridTestLauncher implements DialogInterface.OnClickListener {
    public final SettingsActivity settingsActivity;
    public final long sessionId;

    public HybridTestLauncher(SettingsActivity settingsActivity, long sessionId) {
        this.settingsActivity = settingsActivity;
        this.sessionId = sessionId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity settingsActivity = this.settingsActivity;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(settingsActivity) != ConnectionResult.SUCCESS) {
            Toast.makeText(settingsActivity, settingsActivity.getString(R.string.google_play_unavailable_tip), Toast.LENGTH_SHORT).show();
        } else {
            // The test screen is named, not referenced, until it is built.
            Intent intent = new Intent().setClassName(settingsActivity, "com.daldevan.master.HybridModeTestActivity");
            intent.putExtra("extra_hybrid_pass_log_session_id", this.sessionId);
            settingsActivity.startActivityForResult(intent, 1001);
            return;
        }
        // Reached only on the unavailable path, because the launch branch returns first.
        SliderTasks.tasks.remove(Long.valueOf(this.sessionId));
    }
}
