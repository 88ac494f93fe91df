// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads;

/** Stand-in for AdMob's AdLoadCallback (play-services-ads, not served): the outcome of an ad load. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
