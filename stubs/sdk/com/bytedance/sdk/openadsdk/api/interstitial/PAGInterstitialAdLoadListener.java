// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/** Stand-in for Pangle's PAGInterstitialAdLoadListener (com.bytedance.sdk.openadsdk, not served). */
public interface PAGInterstitialAdLoadListener extends PAGLoadListener<PAGInterstitialAd> {
}
