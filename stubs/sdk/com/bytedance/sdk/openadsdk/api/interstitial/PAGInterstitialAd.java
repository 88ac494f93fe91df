// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PlaceholderPangleAds;

/**
 * Stand-in for Pangle's PAGInterstitialAd (com.bytedance.sdk.openadsdk, not served): a placeholder
 * ad (see PlaceholderPangleAds) that loads at once and, shown, reports shown then dismissed.
 */
public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;

    PAGInterstitialAd() {
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PlaceholderPangleAds.load(new PAGInterstitialAd(), listener);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGInterstitialAdInteractionListener l = listener;
        if (l != null) {
            PlaceholderPangleAds.show(l::onAdShowed, null, l::onAdDismissed);
        }
    }
}
