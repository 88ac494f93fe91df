// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api;

/** Stand-in for Pangle's PAGLoadListener (com.bytedance.sdk.openadsdk, not served): the outcome of an ad load. */
public interface PAGLoadListener<Ad> {
    void onAdLoaded(Ad ad);

    void onError(int code, String message);
}
