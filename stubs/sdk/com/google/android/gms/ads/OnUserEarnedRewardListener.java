// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Stand-in for AdMob's OnUserEarnedRewardListener (play-services-ads, not served). */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
