/*
 * Dialog button handler for SettingsActivity's log files; the dialog and which arguments are not
 * used. Kind 0 finds the newest file in the external "log" directory that matches
 * CrashFileFilter(0), writes a redacted copy to "log_redacted" in the cache directory and shares
 * that copy. Kind 1 deletes the newest file that matches CrashFileFilter(1) and then refreshes the
 * log size. Any other kind ends the open live-stream self-test without an answer.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.content.Intent;

import util.LogRedactor;
import app.launch.ToastHelper;

import java.io.File;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsDialogClickListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        File file = null;
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0: {
                File externalFilesDir = settingsActivity.getExternalFilesDir("log");
                // getExternalFilesDir can return null when storage is unavailable, and listFiles
                // returns null on an I/O error. Both leave file null, which leads to the "no file"
                // toast.
                File[] filesArrListFiles = externalFilesDir != null ? externalFilesDir.listFiles(new CrashFileFilter(0)) : null;
                // Picks the most recently modified file.
                if (filesArrListFiles != null && filesArrListFiles.length != 0) {
                    File file2 = filesArrListFiles[0];
                    // With a single file, length is 0, so the scan is skipped and that file is
                    // chosen.
                    int length = filesArrListFiles.length - 1;
                    if (length != 0) {
                        long jLastModified = file2.lastModified();
                        for (int index = 1; index <= length; index++) {
                            File file3 = filesArrListFiles[index];
                            long jLastModified2 = file3.lastModified();
                            // The strict comparison keeps the earlier file on ties. For
                            // modification times 5, 9, 9, index 1 is chosen.
                            if (jLastModified < jLastModified2) {
                                file2 = file3;
                                jLastModified = jLastModified2;
                            }
                        }
                    }
                    file = file2;
                }
                if (file != null) {
                    File fileRedact = LogRedactor.redact(file, new File(settingsActivity.getCacheDir(), "log_redacted"));
                    // When the redacted copy is null, a toast is shown and nothing is uploaded.
                    if (fileRedact == null) {
                        ToastHelper.show(settingsActivity, settingsActivity.getString(2131887253));
                    } else {
                        // The redacted log goes out as text, so any app that takes shared text can receive it.
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, fileRedact.getName())
                                .putExtra(Intent.EXTRA_TEXT, LogRedactor.readText(fileRedact));
                        settingsActivity.startActivity(Intent.createChooser(send, "SettingsUpload"));
                    }
                } else {
                    ToastHelper.show(settingsActivity, settingsActivity.getString(2131886806));
                }
                return;
            }
            case 1: {
                File externalFilesDir = settingsActivity.getExternalFilesDir("log");
                // Kind 1 uses a different CrashFileFilter kind, so it may select a different file
                // from the one kind 0 uploads.
                File[] filesArrListFiles = externalFilesDir != null ? externalFilesDir.listFiles(new CrashFileFilter(1)) : null;
                // Picks the most recently modified file.
                if (filesArrListFiles != null && filesArrListFiles.length != 0) {
                    File file2 = filesArrListFiles[0];
                    int length = filesArrListFiles.length - 1;
                    if (length != 0) {
                        long jLastModified = file2.lastModified();
                        for (int index = 1; index <= length; index++) {
                            File file3 = filesArrListFiles[index];
                            long jLastModified2 = file3.lastModified();
                            if (jLastModified < jLastModified2) {
                                file2 = file3;
                                jLastModified = jLastModified2;
                            }
                        }
                    }
                    file = file2;
                }
                // The log list is refreshed only after a successful delete. A missing file or a
                // delete that returns false both lead to the same failure toast.
                if (file != null && file.delete()) {
                    settingsActivity.updateLogSize();
                    ToastHelper.show(settingsActivity, settingsActivity.getString(2131886334));
                } else {
                    ToastHelper.show(settingsActivity, settingsActivity.getString(2131886440));
                }
                return;
            }
            default:
                // Every kind other than 0 and 1 ends the open live-stream self-test without an answer.
                settingsActivity.endLiveStreamSelfTest(null);
                return;
        }
    }
}
