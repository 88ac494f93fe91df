// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads.mediation;

/**
 * Stand-in for AdMob's MediationAdapter (play-services-ads, not served): the type of a mediation
 * adapter, named only as a type by the callers; the stand-in has no adapters.
 */
public interface MediationAdapter {
}
