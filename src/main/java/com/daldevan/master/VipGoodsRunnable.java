/*
 * Opens VipActivity's goods bottom sheet with a product code, a goods list and an enabled flag
 * captured at construction.
 */
package com.daldevan.master;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VipGoodsRunnable implements Runnable {
    public final VipActivity activity;
    public final List goods;
    public final String productCode;
    public final boolean enabled;

    public VipGoodsRunnable(VipActivity activity, List goods, String productCode, boolean enabled) {
        this.activity = activity;
        this.goods = goods;
        this.productCode = productCode;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int marker = VipActivity.DEFAULT_RESULT;
        VipActivity vipActivity = this.activity;
        Intrinsics.checkNotNullParameter(vipActivity, "this$0");
        List goods = this.goods;
        // Only the activity and goods are null-checked; productCode is passed on without a check.
        Intrinsics.checkNotNullParameter(goods, "$goods");
        vipActivity.showGoodsBottomSheet(productCode, goods, enabled);
    }
}
