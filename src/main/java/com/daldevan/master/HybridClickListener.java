package com.daldevan.master;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Button handler for the hybrid mode test dialogs. Kind 0 continues after a loading step, kind 1
 * finishes with RESULT_OK, and any other kind finishes without setting a result.
 */
public final class HybridClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HybridModeTestActivity activity;

    public HybridClickListener(HybridModeTestActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HybridModeTestActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i2 = HybridModeTestActivity.initialStepIndex;
                U5.j_2.e(activity, "this$0");
                activity.showLoadingThen(new HybridModeCallback(activity, 0));
                return;
            case 1:
                int i3 = HybridModeTestActivity.initialStepIndex;
                U5.j_2.e(activity, "this$0");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            // Without setResult, the caller receives whatever result was set earlier, or
            // RESULT_CANCELED if none was.
            default:
                int i4 = HybridModeTestActivity.initialStepIndex;
                U5.j_2.e(activity, "this$0");
                activity.finish();
                return;
        }
    }
}
