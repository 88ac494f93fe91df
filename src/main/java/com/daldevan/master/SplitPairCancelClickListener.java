/*
 * Cancel button of the split-screen pairing dialog. It sends a cancel analytics event with the
 * parameter map built when the dialog was opened, then asks the activity to close the dialog. The
 * same map is given to that dialog's confirm listener, so both events report the same option,
 * step, brand and API level.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.view.View;

import app.launch.BackgroundExecutors;
import app.di.Analytics;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class SplitPairCancelClickListener implements View.OnClickListener {
    public final ConnectionActivity activity;
    public final Dialog dialog;
    public final HashMap params;

    public SplitPairCancelClickListener(ConnectionActivity connectionActivity, HashMap hashMap, Dialog dialog2) {
        this.activity = connectionActivity;
        this.params = hashMap;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        ExecutorService executorService = BackgroundExecutors.executor;
        Analytics.trackWithParams(this.activity, "connection", "split_pair_cancel", this.params);
        this.activity.closeSplitPairDialog(this.dialog);
    }
}
