// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's FullScreenContentCallback (play-services-ads, not served): events of a
 * full-screen ad being shown. Every method does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
