package ads.manager;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.analytics.AdLoadCallback;

import com.daldevan.master.models.data.AdType;

import logging.Logger2;

import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the result of loading an Admob app open or rewarded ad.
 */
final public class AdmobLoadCallback extends com.google.android.gms.ads.AdLoadCallback<Object> {

    // 0 for app open ads, any other value for rewarded ads.
    final public int kind;

    public final AdManager2 adManager;
    public final AdType adType;

    /**
     * Load results are stored only in adManager, as its held ad and its loading flag.
     */
    public AdmobLoadCallback(AdManager2 adManager, AdType adType, final AdLoadCallback callback, int kind) {
        this.kind = kind;
        this.adManager = adManager;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded(Object objectAd) {
        // kind picks both the cast and the field. 0 casts to AppOpenAd and fills appOpenAd.
        // Any other value casts to RewardedAd and fills rewardedAd. An object of the other
        // type throws ClassCastException.
        switch (kind) {
            case 0: {
                AppOpenAd ad = (AppOpenAd) objectAd;
                AdManager2 adManager = this.adManager;
                AdType adType = this.adType;
                Intrinsics.checkNotNullParameter(ad, "ad");

                // Clearing the flag first lets a later loadAd for this type start again.
                adManager.setLoading(adType, false);
                Logger2.info("AdManager Admob " + adType + " was loaded.");
                adManager.appOpenAd = ad;

            }
            break;

            default: {
                RewardedAd ad = (RewardedAd) objectAd;
                AdManager2 adManager = this.adManager;
                AdType adType = this.adType;
                Intrinsics.checkNotNullParameter(ad, "ad");

                adManager.setLoading(adType, false);
                Logger2.info("AdManager Admob " + adType + " was loaded.");
                adManager.rewardedAd = ad;

            }
            break;

        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The same kind split as in onAdLoaded picks which held ad to clear.
        switch (kind) {
            case 0:
            {
                AdManager2 adManager = this.adManager;
                AdType adType = this.adType;

                adManager.setLoading(adType, false);
                Logger2.info("AdManager Admob " + adType + " onAdFailedToLoad " + loadAdError);
                // A failed load also drops any ad already held for this type, so isAdAvailable
                // then reports false.
                adManager.appOpenAd = null;

            }
            break;

            default: {
                AdManager2 adManager = this.adManager;
                AdType adType = this.adType;

                adManager.setLoading(adType, false);
                Logger2.info("AdManager Admob " + adType + " onAdFailedToLoad " + loadAdError);
                adManager.rewardedAd = null;

            }
            break;

        }
    }
}
