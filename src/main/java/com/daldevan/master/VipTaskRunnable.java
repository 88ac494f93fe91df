/*
 * Runs one of four UI or payment actions for VipActivity, selected by type and fed the same text
 * argument. Type 0 checks an order's status, types 1 and 2 append a price to the one-day or
 * one-month trial label, and any other type starts an Alipay payment and posts the result to the
 * activity's paymentHandler.
 */
package com.daldevan.master;

import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public final class VipTaskRunnable implements Runnable {
    /**
     * 0 = order check, 1 = one-day label, 2 = one-month label, anything else = payment.
     */
    public final int type;
    public final VipActivity activity;
    public final String text;

    public VipTaskRunnable(VipActivity vipActivity, String text2, int type2) {
        this.type = type2;
        this.activity = vipActivity;
        this.text = text2;
    }

    @Override
    public final void run() {
        String str = this.text;
        VipActivity vipActivity = this.activity;
        switch (this.type) {
            case 0:
                vipActivity.showPaymentCompletionDialog(str);
                return;
            case 1: {
                TextView trialView = vipActivity.oneDayTrialTextView;
                String current = trialView.getText().toString();
                // Append the price only once
                if (!current.contains(" - ")) {
                    // The combined label is wrapped in <u> and parsed by Html.fromHtml, so the
                    // text shows underlined.
                    vipActivity.oneDayTrialTextView.setText(Html.fromHtml("<u>" + current + " - " + str + "</u>"));
                }
                return;
            }
            case 2: {
                TextView trialView = vipActivity.oneMonthTrialTextView;
                String current = trialView.getText().toString();
                // Append the price only once
                if (!current.contains(" - ")) {
                    vipActivity.oneMonthTrialTextView.setText(Html.fromHtml("<u>" + current + " - " + str + "</u>"));
                }
                return;
            }
            default: {
                // payV2 returns only after the payment flow finishes, so this branch holds its
                // thread for that whole time; the result map is forwarded rather than handled
                // here.
                Map<String, String> payResult = new PayTask(vipActivity).payV2(str, true);
                Message message = new Message();
                // what = 1 is the code paymentHandler has to recognise for the map in obj.
                message.what = 1;
                message.obj = payResult;
                vipActivity.mainHandler.sendMessage(message);
                return;
            }
        }
    }
}
