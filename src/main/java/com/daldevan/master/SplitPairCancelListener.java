/*
 * Handles the cancel button of the split-pair dialog: a click logs a "split_pair_cancel" event
 * under "connection" with the parameters given at construction, then has the activity close the
 * dialog.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.view.View;

import app.di.Analytics;
import helpers.AppExecutors;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class SplitPairCancelListener implements View.OnClickListener {
    public final ConnectionActivity activity;
    /**
     * The map is kept by reference, so changes its creator makes before a click show up in the
     * logged event.
     */
    public final HashMap params;
    public final Dialog dialog;

    public SplitPairCancelListener(ConnectionActivity activity, HashMap params, Dialog dialog) {
        this.activity = activity;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ExecutorService executor = AppExecutors.ioExecutor;
        HashMap params = this.params;
        ConnectionActivity activity = this.activity;
        Analytics.logEvent(activity, "connection", "split_pair_cancel", params);
        // Closing goes through the activity's closeDialog rather than a direct dismiss on the
        // dialog.
        activity.closeDialog(dialog);
    }
}
