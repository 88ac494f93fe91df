/*
 * Single-argument callback whose kind picks one step of the crash-upload flow on
 * HybridModeTestActivity, always returning UnitValue.INSTANCE. Kind 0 takes a crash file and
 * builds the upload dialog, kind 1 handles the ApiResult of the upload, and any other kind hands a
 * file to showUploadDialog or ends the activity. The cases read and write the activity's
 * pendingDialog and apiViewModel and touch views, so they belong on the main thread.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.account.ApiViewModel;

import java.io.File;

public final class HybridModeCallback extends Lambda implements Function1 {
    public final int kind;
    public final HybridModeTestActivity activity;

    public HybridModeCallback(HybridModeTestActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Shows the dialog for uploading the given crash file.
                File crashFile = (File) obj;
                if (crashFile != null) {
                    // Any earlier dialog is dismissed and the field cleared first, so at most one
                    // upload dialog is tracked at a time.
                    Dialog pendingDialog = this.activity.pendingDialog;
                    if (pendingDialog != null) {
                        pendingDialog.dismiss();
                    }
                    this.activity.pendingDialog = null;
                    // Showing a dialog attached to a finishing or destroyed activity would fail,
                    // so nothing is built in that case and pendingDialog stays null.
                    if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                        final Dialog dialog = new Dialog(this.activity);
                        View inflate = LayoutInflater.from(this.activity).inflate(2131492955, null);
                        dialog.setContentView(inflate);
                        dialog.setCancelable(true);
                        TextView textView = (EditText) inflate.findViewById(2131296563);
                        Button button = (Button) inflate.findViewById(2131296445);
                        final Button button2 = (Button) inflate.findViewById(2131297438);
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawableResource(2131230872);
                            // The width is 90% of the screen width, truncated to int: a 1080 px
                            // wide display gives 972 px. The height of -2 is WRAP_CONTENT.
                            window.setLayout((int) (window.getContext().getResources().getDisplayMetrics().widthPixels * 0.9d), -2);
                            window.setDimAmount(0.5f);
                        }
                        textView.setHint(this.activity.getString(2131886635));
                        button.setOnClickListener(new HybridModeClickListener(this.activity, 1));
                        // The upload listener gets the text field, its own button, the crash file
                        // and the dialog, so it can read the input and close the dialog itself.
                        button2.setOnClickListener(new UploadClickListener(textView, button2, this.activity, crashFile, dialog, 0));
                        // The dialog is stored before it is shown, so the dismiss listener and
                        // later calls see the same instance.
                        this.activity.pendingDialog = dialog;
                        dialog.setOnDismissListener(new DismissCleanupListener(this.activity, 0));
                        dialog.show();
                    }
                } else {
                    // With no crash file, a short toast is shown and HybridStepRunnable step 6
                    // runs on the main looper 1000 ms later.
                    Toast.makeText(this.activity, this.activity.getString(2131886498), Toast.LENGTH_SHORT).show();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new HybridStepRunnable(this.activity, 6), 1000L);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Handles the result of the upload request.
                ApiViewModel apiViewModel = this.activity.apiViewModel;
                // Observers are removed first, so a later emission on uploadResult does not run
                // this handler again for this activity.
                apiViewModel.uploadResult.removeObservers(this.activity);
                // A successful Result: onUploadSucceeded
                // runs before the activity finishes with RESULT_OK (-1).
                if (ApiResults.isSuccess(obj)) {
                    this.activity.onUploadSucceeded();
                    this.activity.setResult(-1);
                    this.activity.finish();
                }
                // A failure that carries an exception also finishes the activity with RESULT_OK.
                if (ApiResults.error(obj) != null) {
                    this.activity.setResult(-1);
                    this.activity.finish();
                }
                return Unit.INSTANCE;
            }
            default: {
                File file = (File) obj;
                // A present file reopens the upload dialog. A null file ends the activity with
                // RESULT_OK.
                if (file != null) {
                    this.activity.showUploadDialog(file);
                } else {
                    this.activity.setResult(-1);
                    this.activity.finish();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
