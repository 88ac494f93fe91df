// Stand-in for Pangle (com.bytedance.sdk.openadsdk), which is not served.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PlaceholderPangleAds;

/**
 * Stand-in for Pangle's PAGRewardedAd (com.bytedance.sdk.openadsdk, not served): a placeholder ad
 * (see PlaceholderPangleAds) that loads at once and, shown, reports shown, grants a reward of 1,
 * then reports dismissed.
 */
public class PAGRewardedAd {
    private PAGRewardedAdInteractionListener listener;

    PAGRewardedAd() {
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PlaceholderPangleAds.load(new PAGRewardedAd(), listener);
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGRewardedAdInteractionListener l = listener;
        if (l != null) {
            PlaceholderPangleAds.show(l::onAdShowed, () -> l.onUserEarnedReward(new PAGRewardItem(1, "reward")), l::onAdDismissed);
        }
    }
}
