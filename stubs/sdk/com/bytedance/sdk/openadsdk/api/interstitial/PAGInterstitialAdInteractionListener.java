// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api.interstitial;

/** Stand-in for Pangle's PAGInterstitialAdInteractionListener (com.bytedance.sdk.openadsdk, not served). */
public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
