/*
 * Acts as a no-argument Kotlin callback that asks the initialized AdManager to load an
 * interstitial ad when built with showAd true, and otherwise does nothing.
 */
package com.daldevan.master;

import com.daldevan.master.models.data.AdType;

import ads.manager.AdManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Requests an interstitial ad through AdManager when enabled
public final class InterstitialAdShower extends Lambda implements Function0 {
    public final boolean showAd;

    public InterstitialAdShower(boolean showAd) {
        super(0);
        this.showAd = showAd;
    }

    @Override
    public Object invoke() {
        if (showAd) {
            AdManager manager = AdManager.instance;
            // A missing AdManager is an error only when an ad is requested; with showAd false the
            // instance is never read.
            if (manager == null) {
                throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
            }
            manager.loadAd(AdType.INTERSTITIAL);
        }
        return Unit.INSTANCE;
    }
}
