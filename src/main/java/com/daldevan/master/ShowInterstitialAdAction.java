/*
 * When invoked, reads the flag fixed at construction and, only if it is true, asks the shared
 * AdManager instance to show an INTERSTITIAL ad.
 */
package com.daldevan.master;

import ads.AdManager;

import com.daldevan.master.models.data.AdType;

/**
 * Shows an interstitial ad when the flag is set.
 */
public final class ShowInterstitialAdAction extends U5.k_2 implements T5.a_2 {

    public final boolean show;

    public ShowInterstitialAdAction(boolean z) {
        super(0);
        this.show = z;
    }

    @Override
    public final Object invoke() {
        if (this.show) {
            AdManager adManager = AdManager.instance;
            // A missing instance throws IllegalStateException instead of skipping the ad, so a
            // true flag requires AdManager to be initialized first.
            if (adManager == null) {
                throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
            }
            adManager.showAd(AdType.INTERSTITIAL);
        }
        return G5.l.a;
    }
}
