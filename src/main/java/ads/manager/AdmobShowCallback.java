/*
 * Forwards the full-screen events of one shown Admob ad to an AdEventHandler and logs each event
 * with the ad type. Click, dismiss, shown and failed-to-show each map to one report call on the
 * handler. showAd creates one instance per call and attaches it before the ad is shown.
 */
package ads.manager;

import com.google.android.gms.ads.AdError;

import ads.AdEventHandler;

import com.daldevan.master.models.data.AdType;

import com.google.android.gms.ads.FullScreenContentCallback;

import logging.Logger2;

/**
 * An ad callback that receives callbacks from the ad.
 */
final public class AdmobShowCallback extends FullScreenContentCallback {

    final public AdType adType;
    final public AdEventHandler callback;

    public AdmobShowCallback(AdType adType, AdEventHandler callback) {
        this.adType = adType;
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        Logger2.info("AdManager Admob " + adType + " onAdClicked");
        this.callback.reportAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Logger2.info("AdManager Admob " + adType + " onAdClosed");
        // Dismissal is reported as a close, which ends one show.
        this.callback.reportAdClosed();
    }

    /**
     * The error is not passed on, so the handler only learns that showing failed.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError result) {
        Logger2.info("AdManager Admob " + adType + " onAdFailedToShow");
        this.callback.reportAdFailedToShow();
    }

    /**
     * Impressions are only logged and are not reported to the handler.
     */
    @Override
    public void onAdImpression() {
        Logger2.info("AdManager Admob " + adType + " onAdImpression");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Logger2.info("AdManager Admob " + adType + " onAdShowed");
        this.callback.reportAdShowed();
    }

}
