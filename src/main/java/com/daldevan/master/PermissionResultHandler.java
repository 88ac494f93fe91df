/*
 * Handles Shizuku permission results for the connection screen. Only request code 123 is acted on:
 * a grant, result 0, shows a toast and starts a background task on a new thread; any other result
 * logs an error and shows a denied toast.
 */
package com.daldevan.master;

import dispatch.BackgroundTask;
import rikka.shizuku.Shizuku;
import logging.Logger2;
import app.core.DialogUtils;
import app.core.TaskExecutors;

import java.util.concurrent.ExecutorService;

public final class PermissionResultHandler implements Shizuku.OnRequestPermissionResultListener {
    public final ConnectionActivity activity;


    public PermissionResultHandler(ConnectionActivity connectionActivity) {
        this.activity = connectionActivity;
    }


    @Override
    public final void onRequestPermissionResult(int i, int i2) {
        Logger2.debug("onRequestPermissionResult: " + i + " " + i2 + " " + (i2 == 0));
        // Other request codes get only the debug line above.
        if (i == 123) {
            ConnectionActivity connectionActivity = this.activity;
            // 0 is the granted value, as in the debug line's comparison.
            if (i2 == 0) {
                ExecutorService executorService = TaskExecutors.executor;
                DialogUtils.showToast(connectionActivity, R.string.permission_granted);
                Logger2.debug("executeShellCommand start");
                // The work gets its own thread, so the thread delivering this callback is not held
                // while it runs.
                new Thread(new BackgroundTask(connectionActivity, 22)).start();
                return;
            }
            Logger2.error("Permission denied");
            ExecutorService executorService2 = TaskExecutors.executor;
            DialogUtils.showToast(connectionActivity, R.string.permission_denied);
        }
    }
}
