/*
 * Handles a button press in one of HybridModeTestActivity's dialogs, with kind picking the
 * outcome. Kind 0 shows the loading state and then runs a HybridModeCallback of kind 0. Kind 1
 * reports RESULT_OK and closes the activity, and any other kind closes it without setting a
 * result.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HybridModeClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final int kind;
    public final HybridModeTestActivity activity;

    public HybridModeClickListener(HybridModeTestActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /** The same outcomes for a plain button (the log dialog's close button, kind 1). */
    @Override
    public final void onClick(View view) {
        onClick((DialogInterface) null, 0);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HybridModeTestActivity hybridModeTestActivity = this.activity;
        int kind = this.kind;
        switch (kind) {
            case 0: {
                int marker = HybridModeTestActivity.STEP_START;
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                hybridModeTestActivity.showLoadingThen(new HybridModeCallback(hybridModeTestActivity, 0));
                break;
            }
            case 1: {
                int marker = HybridModeTestActivity.STEP_START;
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                // -1 is Activity.RESULT_OK. Setting it before finish() is what the caller
                // receives, whereas the default branch finishes with whatever result was already
                // set.
                hybridModeTestActivity.setResult(-1);
                hybridModeTestActivity.finish();
                break;
            }
            default: {
                int marker = HybridModeTestActivity.STEP_START;
                Intrinsics.checkNotNullParameter(hybridModeTestActivity, "this$0");
                hybridModeTestActivity.finish();
                break;
            }
        }
    }
}
