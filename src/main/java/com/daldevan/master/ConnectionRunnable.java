/*
 * Runs one of three connection steps for a ConnectionActivity and its dialog, picked by mode. Mode
 * 0 shows the dialog if the activity is still alive. Mode 1 blocks while it sends the
 * root-activate command to a su shell and waits for it to exit. On success it hands control back
 * through runOnUiThread to show the loading dialog and log scripting state. On any exception or
 * non-zero exit it posts mode 2, which shows the ADB timeout toast and hides the dialog.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.widget.Toast;

import java.io.DataOutputStream;

import logging.Logger2;


public final class ConnectionRunnable implements Runnable {
    /**
     * 0 shows the dialog, 1 runs the root activation, and any other value shows the failure toast.
     */
    public final int mode;
    public final ConnectionActivity activity;
    public final AlertDialog dialog;

    public ConnectionRunnable(ConnectionActivity connectionActivity, AlertDialog alertDialog, int mode) {
        this.mode = mode;
        this.activity = connectionActivity;
        this.dialog = alertDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AlertDialog dialog = this.dialog;
        ConnectionActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // A dialog shown for a finishing or destroyed activity fails with a bad window
                // token, so it is skipped.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show();
                    return;
                }
                return;
            case 1:
                Process process = null;
                try {
                    // Run the activation command through a root shell.
                    process = new ProcessBuilder("su").redirectErrorStream(true).start();
                    // Commands go to the shell through its standard input, one per line.
                    DataOutputStream dataOutputStream = new DataOutputStream(process.getOutputStream());
                    String string = activity.getString(R.string.root_activate);
                    Logger2.log("rootActivate execute: " + string);
                    dataOutputStream.writeBytes(string + "\n");
                    dataOutputStream.flush();
                    // Sending exit ends the shell, so the read loop below reaches end of stream
                    // and waitFor can return.
                    dataOutputStream.writeBytes("exit\n");
                    dataOutputStream.flush();
                    // Closing standard input also gives the shell end of input if it ignored exit.
                    dataOutputStream.close();
                    // The shell's output is read to its end so that a full pipe cannot stall it.
                    java.io.InputStream processOutput = process.getInputStream();
                    byte[] buffer = new byte[4096];
                    while (processOutput.read(buffer) != -1) {
                    }
                    processOutput.close();
                    int exitCode = process.waitFor();
                    // A refused or failed root shell is a failure, not a started engine.
                    if (exitCode != 0) throw new java.io.IOException("su exited with " + exitCode);
                    activity.runOnUiThread(() -> {
                        activity.showLoadingDialog();
                        activity.logScriptingState();
                    });
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // The failure path reuses this class with mode 2 on the UI thread, so the
                    // toast and dialog hide run there.
                    activity.runOnUiThread(new ConnectionRunnable(activity, dialog, 2));
                    return;
                } finally {
                    // The shell process is destroyed on success and failure alike, so no su
                    // process is left behind.
                    if (process != null) {
                        process.destroy();
                    }
                }
            // Reached for mode 2 and any other value other than 0 and 1.
            default:
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.adb_auth_timeout), Toast.LENGTH_LONG).show();
                activity.hideDialog(dialog);
                return;
        }
    }
}
