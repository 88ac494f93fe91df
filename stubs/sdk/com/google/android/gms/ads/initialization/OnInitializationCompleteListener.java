// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's OnInitializationCompleteListener (play-services-ads, not served). */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
