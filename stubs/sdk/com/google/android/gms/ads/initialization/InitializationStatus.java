// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's InitializationStatus (play-services-ads, not served): handed to the
 * completion listener; the stand-in has no adapters to report on.
 */
public interface InitializationStatus {
}
