/*
 * Runs one of two UI steps on the connection activity held by a task dispatcher, chosen by mode.
 * Mode 0 shows the loading dialog and logs the scripting state; any other mode hides the dialog
 * and shows the invalid web service toast.
 */
package com.daldevan.master;

import app.dispatch.TaskDispatcher;
import app.core.SupportUtils;
import app.core.TaskExecutors;

import java.util.concurrent.ExecutorService;

public final class ConnectionTaskRunnable implements Runnable {
    public final int mode;
    public final TaskDispatcher task;


    public ConnectionTaskRunnable(TaskDispatcher dVar, int i) {
        this.mode = i;
        this.task = dVar;
    }


    @Override 
    public final void run() {
        int i = this.mode;
        TaskDispatcher dVar = this.task;
        switch (i) {
            case 0:
                // The dispatcher's target is cast in both branches, so it must be a
                // ConnectionActivity or this throws.
                ConnectionActivity connectionActivity = (ConnectionActivity) dVar.target;
                connectionActivity.showLoadingDialog();
                connectionActivity.logScriptingState();
                return;
            default:
                ConnectionActivity connectionActivity2 = (ConnectionActivity) dVar.target;
                connectionActivity2.hideLoadingDialog();
                ExecutorService executorService = TaskExecutors.executor;
                SupportUtils.showToastRes(connectionActivity2, R.string.web_service_invalid);
                return;
        }
    }
}
