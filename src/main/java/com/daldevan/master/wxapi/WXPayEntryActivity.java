/*
 * Receives a payment result delivered by the WeChat SDK and sends the user back to VipActivity
 * with the result code and the order id. onCreate builds the view model first and then passes the
 * launching intent to the SDK object kept in LiveStreamController.api, which reports back through
 * onReq and onResp on this activity. onResp reads LiveStreamController.packageTag as the order id
 * and, on success, asks the view model to check that order. Every path through onResp ends by
 * returning to VipActivity and finishing.
 */
package com.daldevan.master.wxapi;


import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import app.account.ApiViewModel;

import com.daldevan.master.VipActivity;
import com.daldevan.master.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import logging.Logger2;

import app.stats.LiveStreamController;


import androidx.lifecycle.ViewModelProvider;

public final class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public ApiViewModel apiViewModel;

    public final void returnToVipActivity(BaseResp resp) {
        Intent intent = new Intent(this, VipActivity.class);
        // With both flags set, an existing VipActivity in the task is brought to the front,
        // activities above it are cleared, and it receives this intent through onNewIntent instead
        // of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wx_pay_result", resp.errCode);
        // This can be null when no order id was stored, and it is passed on as it is.
        intent.putExtra("wx_pay_order_id", LiveStreamController.packageTag);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must come before handleIntent, because onResp reads apiViewModel and throws if it
        // has not been set.
        apiViewModel = (ApiViewModel) new ViewModelProvider(this).get(ApiViewModel.class);
        IWXAPI iwxapi = LiveStreamController.api;
        if (iwxapi != null) {
            iwxapi.handleIntent(getIntent(), this);
        } else {
            // This throws when the SDK object was never set, so the throw null after it is never
            // reached.
            Intrinsics.throwUninitializedPropertyAccessException("api");
            throw null;
        }
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        Intrinsics.checkNotNullParameter(baseReq, "req");
    }

    @Override
    public final void onResp(BaseResp resp) {
        Intrinsics.checkNotNullParameter(resp, "resp");
        Logger2.log("WXPayEntryActivity.onResp: " + resp.getType());
        // Only responses of type 5 look at errCode and the order. Any other type goes straight to
        // the return at the end.
        if (resp.getType() == 5) {
            String orderId = LiveStreamController.packageTag;
            Logger2.log("WXPayEntryActivity.onResp: orderId=" + orderId + ", errCode=" + resp.errCode);
            // With no order id there is nothing to check, so the raw result goes back right away.
            if (orderId == null) {
                returnToVipActivity(resp);
                finish();
                return;
            }

            int errCode = resp.errCode;
            // errCode -2 is logged as cancelled and -1 as failed, and 0 starts the order check.
            // Any other value is not logged. Every branch still reaches the return below.
            if (errCode != -2) {
                if (errCode != -1) {
                    if (errCode == 0) {
                        ApiViewModel viewModel = apiViewModel;
                        if (viewModel != null) {
                            viewModel.checkOrder(this, orderId);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                            throw null;
                        }

                        ApiViewModel liveModel = apiViewModel;
                        if (liveModel != null) {
                            LiveData resultData = liveModel.orderData;
                            // The observer is tied to this activity's lifecycle, so it stops
                            // getting updates once the activity is destroyed.
                            resultData.observe(this, new ObserverAdapter(new OrderQueryCallback(this)));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                            throw null;
                        }
                    }
                } else {
                    Logger2.log("WXPayEntryActivity: Payment failed");
                }
            } else {
                Logger2.log("WXPayEntryActivity: Payment cancelled by user");
            }
        }

        // Every path reaches this return except the early one for a null order id, which does the
        // same thing.
        returnToVipActivity(resp);
        finish();
    }
}
