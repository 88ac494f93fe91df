// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for AdMob's RewardedAdLoadCallback (play-services-ads, not served). */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
