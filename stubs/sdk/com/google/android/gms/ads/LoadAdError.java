// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads;

/** Stand-in for AdMob's LoadAdError (play-services-ads, not served): why an ad failed to load. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
