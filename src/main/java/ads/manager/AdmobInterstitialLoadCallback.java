/*
 * Receives the outcome of an interstitial load started by AdManager2.loadAd and records it on that
 * manager. Either way it clears the manager's loading flag, so the next loadAd can start. On
 * success the ad goes into interstitialAd for showAd to take; on failure that field is cleared.
 */
package ads.manager;

import app.analytics.AdLoadCallback;

import com.daldevan.master.models.data.AdType;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import logging.Logger2;

import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the result of loading an Admob interstitial ad.
 */
final public class AdmobInterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdManager2 adManager;
    public final AdType adType;

    public AdmobInterstitialLoadCallback(AdManager2 adManager, AdType adType, final AdLoadCallback callback) {
        this.adManager = adManager;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded(InterstitialAd objectInt) {
        InterstitialAd interstitialAd = (InterstitialAd) objectInt;
        AdManager2 adManager = this.adManager;
        AdType adType = this.adType;
        // A null ad throws here, before the flag or the field is changed.
        Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");

        adManager.setLoading(adType, false);
        Logger2.info("AdManager Admob " + adType + " was loaded.");
        // Replaces any interstitial already stored.
        adManager.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager2 adManager = this.adManager;
        AdType adType = this.adType;

        adManager.setLoading(adType, false);
        Logger2.info("AdManager Admob " + adType + " onAdFailedToLoad " + loadAdError);
        // isAdAvailable reports false until another load succeeds.
        adManager.interstitialAd = null;
    }

}
