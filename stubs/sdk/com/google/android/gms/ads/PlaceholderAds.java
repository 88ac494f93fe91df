// Part of the stand-in for AdMob (play-services-ads), which is not served; not a class of that SDK.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Not an AdMob class: what the stand-in ads (AppOpenAd, InterstitialAd, RewardedAd) share. No ad
 * is fetched or drawn; loads succeed with a placeholder ad, and showing one only reports it as
 * shown and then dismissed. Everything is reported on the main looper, as the SDK does.
 */
public final class PlaceholderAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAds() {
    }

    /** Hands the placeholder ad to the load callback. */
    public static <AdT> void load(AdT ad, AdLoadCallback<? super AdT> callback) {
        MAIN.post(() -> callback.onAdLoaded(ad));
    }

    /** Reports a show: shown, an impression, the reward if one is given, then dismissed. */
    public static void show(FullScreenContentCallback callback, Runnable reward) {
        MAIN.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
