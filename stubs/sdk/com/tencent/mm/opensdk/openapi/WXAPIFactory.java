// Stand-in for the WeChat OpenSDK's WXAPIFactory. The SDK is served, but its class files carry no
// stack map frames, so a desktop JVM refuses them (VerifyError); this class takes the SDK's place.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/** Builds the PlaceholderWXAPI: WeChat is not installed here, so nothing can be paid through it. */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new PlaceholderWXAPI();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new PlaceholderWXAPI();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
        return new PlaceholderWXAPI();
    }
}
