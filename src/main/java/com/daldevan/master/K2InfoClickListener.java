/*
 * Handles the buttons on the K2 info screen, chosen by the integer action. Actions 0 and 1 start
 * the fetch job and then hide or show the activity's devicesDebuggingDialog. Action 2 restarts the
 * core and the bridge client, but only when the view model reports a connection. Any other action
 * clears the pending refresh and posts it again.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.daldevan.base.utils.FileHelper;

import app.account.K2ViewModel;
import app.overlay.BridgeClientHandler;
import app.launch.ToastHelper;
import app.refresh.RefreshRunnable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class K2InfoClickListener implements View.OnClickListener {
    public final int action;
    public final K2InfoActivity activity;

    public K2InfoClickListener(K2InfoActivity k2InfoActivity, int i) {
        this.action = i;
        this.activity = k2InfoActivity;
    }

    @Override
    public final void onClick(View view) {
        K2InfoActivity k2InfoActivity = this.activity;
        switch (this.action) {
            case 0: {
                // The fetch is started before the dialog is dismissed.
                K2InfoActivity.launchFetchJob();
                Dialog dialog = k2InfoActivity.devicesDebuggingDialog;
                dialog.dismiss();
                return;
            }
            case 1: {
                // launches the fetch job (the debug-on step) as a standalone coroutine on the
                // default dispatcher
                EnableDebugStateCoroutine fetchJob = new EnableDebugStateCoroutine(2, null);
                // The dialog and the toast follow at once; nothing here waits for the job to
                // finish.
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, fetchJob);
                Dialog dialog = k2InfoActivity.devicesDebuggingDialog;
                dialog.show();
                Toast.makeText(k2InfoActivity, k2InfoActivity.getString(2131886899), Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                K2ViewModel k2ViewModel = k2InfoActivity.k2ViewModel;
                // Boolean.TRUE.equals treats a null value the same as false, so the restart runs
                // only when the view model reports an explicit true.
                if (Boolean.TRUE.equals(k2ViewModel.repository.dataOne.getValue())) {
                    CoreRuntime.getInstance();
                    CoreRuntime.stopCore();
                    CoreRuntime.getInstance();
                    // The .updatecore file under storage is deleted after the core stops and
                    // before the bridge client restarts.
                    FileHelper.deleteFile(FileHelper.getStorage().resolve(".updatecore"), true);
                    // The bridge has no restart of its own: exit ends the engine, as the
                    // notification's restart action sends it.
                    BridgeClientHandler.mainInstance.exit();
                    Toast.makeText(k2InfoActivity, k2InfoActivity.getString(2131886161), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(k2InfoActivity, k2InfoActivity.getString(2131886886), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                // removeCallbacks runs before post, so repeated clicks still leave only one
                // refresh queued.
                Handler handler = k2InfoActivity.mainHandler;
                RefreshRunnable refreshRunnable = k2InfoActivity.refreshRunnable;
                handler.removeCallbacks(refreshRunnable);
                ToastHelper.deleteOldLogs(k2InfoActivity);
                handler.post(refreshRunnable);
                return;
            }
        }
    }
}
