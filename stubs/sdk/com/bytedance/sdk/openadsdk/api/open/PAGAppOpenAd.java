// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PlaceholderPangleAds;

/**
 * Stand-in for Pangle's PAGAppOpenAd (com.bytedance.sdk.openadsdk, not served): a placeholder ad
 * (see PlaceholderPangleAds) that loads at once and, shown, reports shown then dismissed.
 */
public class PAGAppOpenAd {
    private PAGAppOpenAdInteractionListener listener;

    PAGAppOpenAd() {
    }

    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        PlaceholderPangleAds.load(new PAGAppOpenAd(), listener);
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGAppOpenAdInteractionListener l = listener;
        if (l != null) {
            PlaceholderPangleAds.show(l::onAdShowed, null, l::onAdDismissed);
        }
    }
}
