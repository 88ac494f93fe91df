/*
 * Click handler for cancelling a split pairing: it logs a "split_pair_cancel" event in the
 * "connection" category with the caller's parameter map, then asks the activity to hide the given
 * dialog.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.view.View;

import app.core.ExecutorHolder;
import app.stats.StatsHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class CancelPairClickListener implements View.OnClickListener {
    public final ConnectionActivity activity;
    public final HashMap params;
    public final Dialog dialog;

    public CancelPairClickListener(ConnectionActivity activity, HashMap hashMap, Dialog dialog) {
        this.activity = activity;
        this.params = hashMap;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ExecutorService backgroundExecutor = ExecutorHolder.backgroundExecutor;
        // The event is logged first, so it is recorded even if hiding the dialog throws.
        StatsHelper.logEventMap(this.activity, "connection", "split_pair_cancel", this.params);
        this.activity.hideDialog(this.dialog);
    }
}
