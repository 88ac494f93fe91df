/*
 * Reacts to a dialog button in SettingsActivity for one session id. When Play services are
 * reported unavailable, it shows a tip and drops the id from DirtyFlags.sessions. Otherwise it
 * starts HybridModeTestActivity for result (request 1001), passing the id along.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.util.Objects;

import state.DirtyFlags;
import viewmodel.AppViewModel;

public final class HybridTestLauncher implements DialogInterface.OnClickListener {
    public final SettingsActivity settingsActivity;
    public final long sessionId;

    public HybridTestLauncher(SettingsActivity settingsActivity, long sessionId) {
        this.settingsActivity = settingsActivity;
        this.sessionId = sessionId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = SettingsActivity.MAX_RECENT_SHARES_COUNT;
        SettingsActivity settingsActivity = this.settingsActivity;
        AppViewModel viewModel = settingsActivity.k2ViewModel;
        // Only an explicit FALSE blocks the launch; a null value, where availability is not yet
        // known, still starts the test.
        if (Objects.equals(viewModel.playServices.available.getValue(), Boolean.FALSE)) {
            Toast.makeText(settingsActivity, settingsActivity.getString(R.string.google_play_unavailable_tip), 0).show();
        } else {
            Intent intent = new Intent(settingsActivity, HybridModeTestActivity.class);
            intent.putExtra("extra_hybrid_pass_log_session_id", this.sessionId);
            settingsActivity.startActivityForResult(intent, 1001);
            return;
        }
        // Reached only on the unavailable path, because the launch branch returns first.
        DirtyFlags.sessions.remove(Long.valueOf(this.sessionId));
    }
}
