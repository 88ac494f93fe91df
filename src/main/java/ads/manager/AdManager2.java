/*
 * Loads and shows three kinds of full-screen Admob ads: app open, interstitial and rewarded. Each
 * kind keeps at most one loaded ad in a public field and has a volatile loading flag. loadAd
 * claims the flag under the object lock, looks up the ad unit ID in the config and starts an SDK
 * load. The load callback classes later clear the flag and either store the ad or clear it. showAd
 * takes the stored ad out under the same lock, so each loaded ad is shown once, and attaches an
 * AdmobShowCallback that forwards show events to the caller's handler.
 */
package ads.manager;

import ads.AdEventHandler;

import android.app.Activity;
import android.content.Context;

import app.analytics.AdLoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.daldevan.master.models.data.AdSdkConfig;
import com.daldevan.master.models.data.AdType;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import logging.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Uses the Google Mobile Ads SDK (Admob) to load and display full screen ads
 * (app open, interstitial and rewarded) to users.
 */
public final class AdManager2 implements AdSdkAdapter {

    /**
     * Context passed to every SDK load call; initialize uses its own context argument instead.
     */
    final public Context context;
    public final AdSdkConfig config;

    /**
     * One loading flag per ad kind. loadAd sets it before a load starts, and the load callbacks or
     * the failure paths clear it, so only one load per kind is in flight at a time. Volatile makes
     * writes visible to threads that read it outside the lock.
     */
    public volatile boolean interstitialLoading = false;
    public volatile boolean appOpenLoading = false;
    public volatile boolean rewardedLoading = false;

    /**
     * The last loaded ad of each kind, or null. The load callbacks write these fields, and showAd
     * takes the ad out and leaves null behind.
     */
    public AppOpenAd appOpenAd;
    public InterstitialAd interstitialAd;
    public RewardedAd rewardedAd;

    /**
     * config must not be null or a Kotlin NullPointerException is thrown; appContext is stored as
     * given.
     */
    public AdManager2(Context appContext, AdSdkConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        this.context = appContext;
        this.config = config;
    }

    @Override
    public void initialize(Context context) {
        // Any exception from SDK initialization is logged and swallowed, so the caller carries on
        // without ads.
        try {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(context, new AdmobInitListener());
        } catch (Exception e) {
            Logger2.error("AdManager Admob initialization failed", e);
        }
    }

    @Override
    public void showAd(AdType adType, Activity context, AdEventHandler callback) {
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(context, "context");

        try {
            switch (adType) {
                case APP_OPEN:
                    try {
                        AppOpenAd ad;
                        // Reading and clearing the field in one locked step means two show calls
                        // can't both get the same ad. The second caller sees null and gets a
                        // failure report.
                        synchronized (this) {
                            ad = this.appOpenAd;
                            this.appOpenAd = null;
                        }
                        // There is no ad because none was loaded, it is still loading, the load
                        // failed, or it was already shown. The handler gets a failure at once and
                        // the SDK is not called.
                        if (ad == null) {
                            Logger2.warn("AdManager Admob Attempted to show " + adType + " that is not available.");
                            callback.reportAdFailedToShow();
                            return;
                        }

                        // Main ad show call
                        AdmobShowCallback showCallback =
                                new AdmobShowCallback(adType, callback);
                        // The handler is attached before the show, so events raised during
                        // showing reach it.
                        ad.setFullScreenContentCallback(showCallback);
                        // An exception thrown here is reported as a failure by the catch below. A
                        // failure that the SDK reports later arrives through showCallback instead.
                        ad.show(context);

                    } catch (Exception e) {
                        Logger2.error("AdManager Admob " + adType + " show failed", e);
                        callback.reportAdFailedToShow();
                    }
                    return;
                case INTERSTITIAL:
                    try {
                        InterstitialAd ad;
                        synchronized (this) {
                            // Same take-once step as for app open ads.
                            ad = this.interstitialAd;
                            this.interstitialAd = null;
                        }
                        if (ad == null) {
                            Logger2.warn("AdManager Admob Attempted to show " + adType + " that is not available.");
                            callback.reportAdFailedToShow();
                            return;
                        }

                        // Main ad show call
                        AdmobShowCallback showCallback =
                                new AdmobShowCallback(adType, callback);
                        ad.setFullScreenContentCallback(showCallback);
                        ad.show(context);

                    } catch (Exception e) {
                        Logger2.error("AdManager Admob " + adType + " show failed", e);
                        callback.reportAdFailedToShow();
                    }
                    return;
                case REWARDED:
                    try {
                        RewardedAd ad;
                        synchronized (this) {
                            ad = this.rewardedAd;
                            this.rewardedAd = null;
                        }
                        if (ad == null) {
                            Logger2.warn("AdManager Admob Attempted to show " + adType + " that is not available.");
                            callback.reportAdFailedToShow();
                            return;
                        }

                        // Main ad show call
                        AdmobShowCallback showCallback =
                                new AdmobShowCallback(adType, callback);
                        // As with the other kinds, the callback is set before show so that show
                        // events reach the handler.
                        ad.setFullScreenContentCallback(showCallback);
                        // The reward itself is not used: only the show is counted, as for Pangle.
                        ad.show(context, reward -> Logger2.info("AdManager Admob " + adType + " onUserEarnedReward"));

                    } catch (Exception e) {
                        Logger2.error("AdManager Admob " + adType + " show failed", e);
                        callback.reportAdFailedToShow();
                    }
                    return;

                // Other ad types are ignored and the handler receives no event.
                default:
                    // Do nothing
                    return;
            }
        } catch (Exception e) {
            // Reports failure for an exception raised outside the per-type try blocks.
            Logger2.error("AdManager Admob showAd general exception", e);
            callback.reportAdFailedToShow();
        }
    }

    @Override
    public boolean isAdAvailable(AdType adType) {
        Intrinsics.checkNotNullParameter(adType, "adType");

        // True only between a successful load and the next showAd for that type; any other type
        // gives false.
        try {
            switch (adType) {
                case APP_OPEN:
                    return this.appOpenAd != null;
                case INTERSTITIAL:
                    return this.interstitialAd != null;
                case REWARDED:
                    return this.rewardedAd != null;
                default:
                    // Do nothing
                    return false;
            }
        } catch (Exception e) {
            Logger2.error("AdManager Admob isAdAvailable exception", e);
            return false;
        }
    }

    @Override
    public void loadAd(AdType adType, final AdLoadCallback callback) {
        Intrinsics.checkNotNullParameter(adType, "adType");

        // Don't try to load this ad if it's already loading.
        boolean doCatch = false;
        // The check and the set of the loading flag happen in one locked block, so two callers
        // can't both start a load. Example: two threads call loadAd(INTERSTITIAL). The first sets
        // interstitialLoading to true, and the second sees true and returns.
        synchronized (this) {
            switch (adType) {
                case APP_OPEN:
                    if (this.appOpenLoading) {
                        doCatch = true;
                    } else {
                        setLoading(adType, true);
                    }
                    break;
                case INTERSTITIAL:
                    if (this.interstitialLoading) {
                        doCatch = true;
                    } else {
                        setLoading(adType, true);
                    }
                    break;
                case REWARDED:
                    if (this.rewardedLoading) {
                        doCatch = true;
                    } else {
                        setLoading(adType, true);
                    }
                    break;
                default:
                    // Do nothing
                    return;
            }
        }

        // A load of this kind is already in flight, so this call returns without starting another.
        if (doCatch) {
            return;
        }

        // Fetch the ad unit ID for this ad type.
        String adUnitId = (String) this.config.getAdUnitIds().get(adType);
        // A missing ID is treated the same as an empty one.
        if (adUnitId == null){
            adUnitId = "";
        }

        // With no ad unit ID the flag is reset at once, so this kind is not left marked as
        // loading.
        if (adUnitId.length() == 0) {
            setLoading(adType, false);
            return;
        }

        try {
            switch (adType) {
                case APP_OPEN:
                    try {
                        // The result arrives later in AdmobLoadCallback with kind 0, which casts
                        // it to AppOpenAd and stores it. The loading flag stays set until then.
                        AppOpenAd.load(
                                this.context,
                                adUnitId,
                                new AdRequest.Builder().build(),
                                new AdmobLoadCallback(this, adType, callback, 0));
                    } catch (Exception e) {
                        // The flag is cleared here because a load call that throws may leave no
                        // callback to clear it. If the flag stayed set, every later loadAd for
                        // this kind would return early.
                        setLoading(adType, false);
                        Logger2.error("AdManager Admob " + adType + " load failed with exception", e);
                        this.appOpenAd = null;
                    }
                    break;
                case INTERSTITIAL:
                    try {
                        // The result arrives later in AdmobInterstitialLoadCallback, which stores
                        // it in interstitialAd.
                        InterstitialAd.load(
                                this.context,
                                adUnitId,
                                new AdRequest.Builder().build(),
                                new AdmobInterstitialLoadCallback(this, adType, callback));
                    } catch (Exception e) {
                        setLoading(adType, false);
                        Logger2.error("AdManager Admob " + adType + " load failed with exception", e);
                        this.interstitialAd = null;
                    }
                    break;
                case REWARDED:
                    try {
                        // kind 1 makes AdmobLoadCallback cast the result to RewardedAd and store
                        // it in rewardedAd.
                        RewardedAd.load(
                                this.context,
                                adUnitId,
                                new AdRequest.Builder().build(),
                                new AdmobLoadCallback(this, adType, callback, 1));
                    } catch (Exception e) {
                        setLoading(adType, false);
                        Logger2.error("AdManager Admob " + adType + " load failed with exception", e);
                        this.rewardedAd = null;
                    }
                    break;
                // The first switch has already returned for other types, so this branch only
                // clears the flag.
                default:
                    // Do nothing
                    setLoading(adType, false);
                    break;
            }
        } catch (Exception e) {
            // Clears the flag so that an exception here does not block later loads of this kind.
            setLoading(adType, false);
            Logger2.error("AdManager Admob loadAd general exception", e);
        }
    }

    /**
     * Sets the flag for one kind under the object lock; other types are ignored. Both loadAd and
     * the load callbacks call this.
     */
    public void setLoading(AdType adType, boolean isAdLoading) {
        synchronized (this) {
            switch (adType) {
                case APP_OPEN:
                    this.appOpenLoading = isAdLoading;
                    return;
                case INTERSTITIAL:
                    this.interstitialLoading = isAdLoading;
                    return;
                case REWARDED:
                    this.rewardedLoading = isAdLoading;
                    return;
                default:
                    // Do nothing
            }
        }
    }

}
