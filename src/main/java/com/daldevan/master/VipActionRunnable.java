/*
 * Runs one of three VipActivity steps chosen by action: 0 shows the pending UI, 1 shows purchase
 * options, and any other value calls showSnDialog.
 */
package com.daldevan.master;

public final class VipActionRunnable implements Runnable {
    public final int action;
    public final VipActivity activity;

    public VipActionRunnable(VipActivity vipActivity, int i) {
        this.action = i;
        this.activity = vipActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        VipActivity activity = this.activity;
        switch (i) {
            case 0:
                int pendingFlags = VipActivity.NO_FLAGS;
                U5.j_2.e(activity, "this$0");
                activity.showPendingUi();
                return;
            case 1:
                int purchaseFlags = VipActivity.NO_FLAGS;
                U5.j_2.e(activity, "this$0");
                // A pending product id takes priority; when none is set, the lifetime product id
                // is offered instead.
                String productId = activity.pendingProductId;
                if (productId == null) {
                    productId = activity.lifetimeProductId;
                }
                activity.showPurchaseOptions(productId, activity.getString(2131886276));
                return;
            default:
                int dialogFlags = VipActivity.NO_FLAGS;
                U5.j_2.e(activity, "this$0");
                activity.showSnDialog();
                return;
        }
    }
}
