/*
 * Receives the outcome of a Pangle interstitial load and records it on PangleAdManager. Success
 * stores the ad in interstitialAd and an error clears that field. Both paths call
 * setLoading(adType, false), so the next interstitial load is not blocked.
 */
package ads.manager;

import app.analytics.AdLoadCallback;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.daldevan.master.models.data.AdType;

import logging.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the result of loading a Pangle interstitial ad.
 */
final public class PangleInterstitialLoadListener implements PAGInterstitialAdLoadListener {

    public final PangleAdManager adManager;
    public final AdType adType;

    public PangleInterstitialLoadListener(PangleAdManager adManager, AdType adType, AdLoadCallback callback) {
        this.adManager = adManager;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd objectInt) {
        PAGInterstitialAd interstitialAd = (PAGInterstitialAd) objectInt;
        PangleAdManager adManager = this.adManager;
        AdType adType = this.adType;
        // A null ad throws here, before the flag or the field is changed.
        Intrinsics.checkNotNullParameter(interstitialAd, "ad");

        adManager.setLoading(adType, false);
        Logger2.info("AdManager Pangle " + adType + " was loaded.");
        // Replaces any interstitial already stored.
        adManager.interstitialAd = interstitialAd;
    }

    @Override
    public void onError(int code, String message) {
        // A null message throws here, before the flag or the field changes.
        Intrinsics.checkNotNullParameter(message, "message");
        PangleAdManager adManager = this.adManager;
        AdType adType = this.adType;

        adManager.setLoading(adType, false);
        Logger2.info("AdManager Pangle " + adType + " onAdFailedToLoad " + code + " " + message);
        adManager.interstitialAd = null;
    }

}
