/*
 * Receives the outcome of a Pangle app open load and records it on PangleAdManager. Success stores
 * the ad in appOpenAd and an error clears that field. Both paths call setLoading(adType, false),
 * so another load of this type can start.
 */
package ads.manager;

import app.analytics.AdLoadCallback;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.daldevan.master.models.data.AdType;

import logging.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the result of loading a Pangle app open ad.
 */
final public class PangleAppOpenLoadListener implements PAGAppOpenAdLoadListener {

    public final PangleAdManager adManager;
    public final AdType adType;

    public PangleAppOpenLoadListener(PangleAdManager adManager, AdType adType, AdLoadCallback callback) {
        this.adManager = adManager;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded(PAGAppOpenAd objectAd) {
        PAGAppOpenAd ad = (PAGAppOpenAd) objectAd;
        PangleAdManager adManager = this.adManager;
        AdType adType = this.adType;
        // A null ad throws here, before the flag or the field is changed.
        Intrinsics.checkNotNullParameter(ad, "ad");

        adManager.setLoading(adType, false);
        Logger2.info("AdManager Pangle " + adType + " was loaded.");
        // Replaces any app open ad already stored.
        adManager.appOpenAd = ad;
    }

    @Override
    public void onError(int code, String message) {
        // A null message throws here, before the flag or the field changes.
        Intrinsics.checkNotNullParameter(message, "message");
        PangleAdManager adManager = this.adManager;
        AdType adType = this.adType;

        adManager.setLoading(adType, false);
        Logger2.info("AdManager Pangle " + adType + " onAdFailedToLoad " + code + " " + message);
        adManager.appOpenAd = null;
    }
}
