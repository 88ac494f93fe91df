/*
 * Performs one of three VipActivity screen updates, picked by kind: flushing pending UI, listing
 * products with a warning message, or opening the SN dialog.
 */
package com.daldevan.master;

import kotlin.jvm.internal.Intrinsics;

public final class VipActivityRunnable implements Runnable {
    public final int kind;
    public final VipActivity activity;

    public VipActivityRunnable(VipActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        VipActivity vipActivity = this.activity;
        int marker = VipActivity.DEFAULT_RESULT;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                vipActivity.flushPendingUi();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                String str = vipActivity.pendingProductId;
                // Uses pendingProductId when it is set and falls back to lifetimeProductId when it
                // is null, always with the vip_warning text as the message.
                vipActivity.showProducts(str == null ? vipActivity.lifetimeProductId : str, vipActivity.getString(R.string.vip_warning));
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                vipActivity.showSnDialog();
                break;
            }
        }
    }
}
