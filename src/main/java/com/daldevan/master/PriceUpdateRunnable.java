/*
 * Copies a price, a currency and an original price into four text views of VipActivity when run;
 * the large and regular price views both get the same price string.
 */
package com.daldevan.master;

import android.widget.TextView;

public final class PriceUpdateRunnable implements Runnable {
    public final VipActivity activity;
    public final String currency;
    public final String originalPrice;
    public final String price;

    /**
     * After the activity, the arguments are price, currency and original price, in that order.
     */
    public PriceUpdateRunnable(VipActivity vipActivity, String str, String str2, String str3) {
        this.activity = vipActivity;
        this.price = str;
        this.currency = str2;
        this.originalPrice = str3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = VipActivity.NO_FLAGS;
        VipActivity vipActivity = this.activity;
        U5.j_2.e(vipActivity, "this$0");
        String str = this.price;
        U5.j_2.e(str, "$price");
        String str2 = this.currency;
        U5.j_2.e(str2, "$currency");
        String str3 = this.originalPrice;
        U5.j_2.e(str3, "$orig");
        // Each view is a late-initialized field; if one is still null, run throws there, and the
        // views before it keep their new text.
        TextView textView = vipActivity.priceBigTextView;
        if (textView == null) {
            U5.j_2.j("priceBigTextView");
            throw null;
        }
        textView.setText(str);
        TextView textView2 = vipActivity.priceTextView;
        if (textView2 == null) {
            U5.j_2.j("priceTextView");
            throw null;
        }
        textView2.setText(str);
        TextView textView3 = vipActivity.currencyTextView;
        if (textView3 == null) {
            U5.j_2.j("currencyTextView");
            throw null;
        }
        textView3.setText(str2);
        TextView textView4 = vipActivity.origPriceTextView;
        if (textView4 != null) {
            textView4.setText(str3);
        } else {
            U5.j_2.j("origPriceTextView");
            throw null;
        }
    }
}
