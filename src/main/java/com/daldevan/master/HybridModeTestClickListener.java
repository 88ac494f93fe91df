/*
 * Routes a click to the hybrid mode test activity: action 0 calls closeTest, and any other action
 * value finishes the activity.
 */
package com.daldevan.master;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HybridModeTestClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; only 0 is special, and every other value, negative ones included,
     * falls into the finish branch.
     */
    public final int action;
    public final HybridModeTestActivity activity;

    public HybridModeTestClickListener(HybridModeTestActivity hybridModeTestActivity, int action) {
        this.action = action;
        this.activity = hybridModeTestActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        HybridModeTestActivity activity = this.activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.closeTest();
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
        }
    }
}
