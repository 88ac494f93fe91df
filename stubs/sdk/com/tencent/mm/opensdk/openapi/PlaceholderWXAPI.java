// Part of the stand-in for the WeChat OpenSDK (see WXAPIFactory); not a class of that SDK.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.utils.ILog;

/**
 * Not a WeChat class: the IWXAPI that the stand-in factory builds. WeChat is never installed, so no
 * request is sent and nothing is paid. handleIntent reads a pay result the way the SDK does (the
 * extras WeChat puts on the intent it opens WXPayEntryActivity with), so that screen can be driven.
 */
final class PlaceholderWXAPI implements IWXAPI {
    /** ConstantsAPI.COMMAND_PAY_BY_WX, the command type of a pay result. */
    private static final int COMMAND_PAY_BY_WX = 5;

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return true;
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || extras.getInt("_wxapi_command_type", 0) != COMMAND_PAY_BY_WX) {
            return false;
        }
        handler.onResp(new PayResp(extras));
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    @Override
    public int getWXAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean openWXApp() {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req, SendReqCallback callback) {
        return false;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }
}
