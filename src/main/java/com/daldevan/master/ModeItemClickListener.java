/*
 * Handles a pick in the settings screen's engine-mode list (automatic, wireless debugging or root):
 * entries and values are parallel arrays, the tapped index selects the value, which is stored under
 * "k2_engine_mode", and the chosen entry is shown in a toast.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.widget.Toast;

import app.prefs.PrefsStore;

public final class ModeItemClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final String[] entries;
    public final String[] values;

    public ModeItemClickListener(SettingsActivity activity, String[] entries, String[] values) {
        this.activity = activity;
        this.entries = entries;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrefsStore.putString(activity, "k2_engine_mode", values[which]);
        Toast.makeText(activity, entries[which], Toast.LENGTH_SHORT).show();
    }
}
