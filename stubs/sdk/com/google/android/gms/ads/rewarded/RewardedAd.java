// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.PlaceholderAds;

/**
 * Stand-in for AdMob's RewardedAd (play-services-ads, not served): a placeholder ad (see
 * PlaceholderAds) that loads at once and, shown, reports shown, grants a reward of 1, then
 * reports dismissed.
 */
public class RewardedAd {
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };

    private FullScreenContentCallback fullScreenContentCallback;

    RewardedAd() {
    }

    // Takes any load callback for a supertype (RewardedAdLoadCallback is one): the app hands one
    // callback class to both the app open and the rewarded load.
    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<? super RewardedAd> loadCallback) {
        PlaceholderAds.load(new RewardedAd(), loadCallback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        PlaceholderAds.show(fullScreenContentCallback, () -> rewardListener.onUserEarnedReward(REWARD));
    }
}
