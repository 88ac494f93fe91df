// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads.rewarded;

/** Stand-in for AdMob's RewardItem (play-services-ads, not served): what a rewarded ad grants. */
public interface RewardItem {
    int getAmount();

    String getType();
}
