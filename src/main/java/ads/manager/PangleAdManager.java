package ads.manager;

import ads.AdEventHandler;

import android.app.Activity;
import android.content.Context;

import app.analytics.AdLoadCallback;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.daldevan.master.models.data.AdSdkConfig;
import com.daldevan.master.models.data.AdType;

import logging.Logger2;

/**
 * The Pangle adapter: loads and shows Pangle app open, interstitial and rewarded ads, the same way
 * AdManager2 does for AdMob. Each type holds at most one loaded ad, and at most one load of each
 * type runs at a time; the load listeners store the result here.
 */
public final class PangleAdManager implements AdSdkAdapter {

    final public Context context;
    public final AdSdkConfig config;

    public volatile boolean interstitialLoading = false;
    public volatile boolean appOpenLoading = false;
    public volatile boolean rewardedLoading = false;

    // Showing takes the ad and clears the field, so each ad is shown once.
    public PAGAppOpenAd appOpenAd;
    public PAGInterstitialAd interstitialAd;
    public PAGRewardedAd rewardedAd;

    public PangleAdManager(Context appContext, AdSdkConfig config) {
        this.context = appContext;
        this.config = config;
    }

    /** Failures are only logged; the result arrives in PangleInitCallback. */
    @Override
    public void initialize(Context context) {
        try {
            PAGConfig pagConfig = new PAGConfig.Builder().appId(config.getAppId()).build();
            PAGSdk.init(context, pagConfig, new PangleInitCallback());
        } catch (Exception e) {
            Logger2.error("AdManager Pangle initialization failed", e);
        }
    }

    /** Every path that shows nothing reports a failed show, so callback must be non-null. */
    @Override
    public void showAd(AdType adType, Activity activity, AdEventHandler callback) {
        try {
            switch (adType) {
                case APP_OPEN: {
                    PAGAppOpenAd ad;
                    synchronized (this) {
                        ad = this.appOpenAd;
                        this.appOpenAd = null;
                    }
                    if (ad == null) {
                        notAvailable(adType, callback);
                        return;
                    }
                    ad.setAdInteractionListener(new PangleAdInteractionListener(adType, callback, 0));
                    ad.show(activity);
                    return;
                }
                case INTERSTITIAL: {
                    PAGInterstitialAd ad;
                    synchronized (this) {
                        ad = this.interstitialAd;
                        this.interstitialAd = null;
                    }
                    if (ad == null) {
                        notAvailable(adType, callback);
                        return;
                    }
                    ad.setAdInteractionListener(new PangleAdInteractionListener(adType, callback, 0));
                    ad.show(activity);
                    return;
                }
                case REWARDED: {
                    PAGRewardedAd ad;
                    synchronized (this) {
                        ad = this.rewardedAd;
                        this.rewardedAd = null;
                    }
                    if (ad == null) {
                        notAvailable(adType, callback);
                        return;
                    }
                    ad.setAdInteractionListener(new PangleAdInteractionListener(adType, callback, 1));
                    ad.show(activity);
                    return;
                }
                default:
                    return;
            }
        } catch (Exception e) {
            Logger2.error("AdManager Pangle " + adType + " show failed", e);
            callback.reportAdFailedToShow();
        }
    }

    private void notAvailable(AdType adType, AdEventHandler callback) {
        Logger2.warn("AdManager Pangle Attempted to show " + adType + " that is not available.");
        callback.reportAdFailedToShow();
    }

    @Override
    public boolean isAdAvailable(AdType adType) {
        switch (adType) {
            case APP_OPEN:
                return this.appOpenAd != null;
            case INTERSTITIAL:
                return this.interstitialAd != null;
            case REWARDED:
                return this.rewardedAd != null;
            default:
                return false;
        }
    }

    /** Starts at most one load per type; a type without a slot id in the config is not loaded. */
    @Override
    public void loadAd(AdType adType, AdLoadCallback callback) {
        synchronized (this) {
            if (adType != AdType.APP_OPEN && adType != AdType.INTERSTITIAL && adType != AdType.REWARDED) {
                return;
            }
            if (isLoading(adType)) {
                return;
            }
            setLoading(adType, true);
        }
        String slotId = config.getAdUnitIds().get(adType);
        if (slotId == null || slotId.length() == 0) {
            setLoading(adType, false);
            return;
        }
        try {
            switch (adType) {
                case APP_OPEN:
                    PAGAppOpenAd.loadAd(slotId, new PAGAppOpenRequest(), new PangleAppOpenLoadListener(this, adType, callback));
                    break;
                case INTERSTITIAL:
                    PAGInterstitialAd.loadAd(slotId, new PAGInterstitialRequest(), new PangleInterstitialLoadListener(this, adType, callback));
                    break;
                default:
                    PAGRewardedAd.loadAd(slotId, new PAGRewardedRequest(), new PangleRewardedLoadListener(this, adType, callback));
                    break;
            }
        } catch (Exception e) {
            setLoading(adType, false);
            Logger2.error("AdManager Pangle " + adType + " load failed with exception", e);
        }
    }

    private synchronized boolean isLoading(AdType adType) {
        switch (adType) {
            case APP_OPEN:
                return appOpenLoading;
            case INTERSTITIAL:
                return interstitialLoading;
            default:
                return rewardedLoading;
        }
    }

    /** The load listeners call this from the SDK's thread; the lock orders it with loadAd. */
    public synchronized void setLoading(AdType adType, boolean isAdLoading) {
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
        }
    }
}
