/*
 * Copies a price, currency and original-price string into four VipActivity labels. As a Runnable,
 * it can be posted to the UI thread after prices are fetched elsewhere.
 */
package com.daldevan.master;

import android.widget.TextView;

public final class VipPriceUpdateRunnable implements Runnable {
    public final VipActivity activity;
    public final String price;
    public final String currency;
    public final String orig;

    public VipPriceUpdateRunnable(VipActivity vipActivity, String price2, String currency2, String orig2) {
        this.activity = vipActivity;
        this.price = price2;
        this.currency = currency2;
        this.orig = orig2;
    }

    @Override
    public final void run() {
        VipActivity vipActivity = this.activity;
        TextView priceBig = vipActivity.dayPriceTextView;
        // The same price string fills both the large and the regular price label, so they always
        // match.
        priceBig.setText(this.price);
        TextView priceView = vipActivity.monthPriceTextView;
        priceView.setText(this.price);
        TextView currencyView = vipActivity.lifetimePriceTextView;
        currencyView.setText(this.currency);
        TextView origView = vipActivity.origPriceTextView;
        // orig is shown as given; no formatting or currency is added here.
        origView.setText(this.orig);
    }
}
