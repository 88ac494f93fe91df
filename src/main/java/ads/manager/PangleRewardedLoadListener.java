/*
 * Receives the outcome of a Pangle rewarded load and records it on PangleAdManager. Success stores
 * the ad in rewardedAd and an error clears that field. Both paths call setLoading(adType, false),
 * so another rewarded load can start.
 */
package ads.manager;

import app.analytics.AdLoadCallback;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.daldevan.master.models.data.AdType;

import logging.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the result of loading a Pangle rewarded ad.
 */
final public class PangleRewardedLoadListener implements PAGRewardedAdLoadListener {

    public final PangleAdManager adManager;
    public final AdType adType;

    public PangleRewardedLoadListener(PangleAdManager adManager, AdType adType, AdLoadCallback callback) {
        this.adManager = adManager;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded(PAGRewardedAd objectAd) {
        PAGRewardedAd ad = (PAGRewardedAd) objectAd;
        PangleAdManager adManager = this.adManager;
        AdType adType = this.adType;
        // A null ad throws here, before the flag or the field is changed.
        Intrinsics.checkNotNullParameter(ad, "ad");

        adManager.setLoading(adType, false);
        Logger2.info("AdManager Pangle " + adType + " was loaded.");
        // Replaces any rewarded ad already stored.
        adManager.rewardedAd = ad;
    }

    @Override
    public void onError(int code, String message) {
        // A null message throws here, before the flag or the field changes.
        Intrinsics.checkNotNullParameter(message, "message");
        PangleAdManager adManager = this.adManager;
        AdType adType = this.adType;

        adManager.setLoading(adType, false);
        Logger2.info("AdManager Pangle " + adType + " onAdFailedToLoad " + code + " " + message);
        adManager.rewardedAd = null;
    }
}
