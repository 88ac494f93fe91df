/*
 * Long-press handler on the settings screen that asks the core service to start live-stream
 * diagnostics. If startAction succeeds, the activity records that diagnostics were requested; if
 * it fails, the activity shows its fallback. The press is reported as handled in both cases.
 */
package com.daldevan.master;

import android.view.View;

import app.core.CoreServiceStarter;

public final class DiagnosticsLongClickListener implements View.OnLongClickListener {
    public final SettingsActivity activity;

    public DiagnosticsLongClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        if (CoreServiceStarter.sendAction(settingsActivity, "com.daldevan.master.action.LIVE_STREAM_DIAGNOSTICS", "liveStreamDiagnostics", null)) {
            settingsActivity.pendingDiagnostics = true;
            return true;
        }
        settingsActivity.showLiveStreamDiagnostics();
        return true;
    }
}
