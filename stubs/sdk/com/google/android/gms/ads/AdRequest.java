// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest (play-services-ads, not served): the request passed to an ad's
 * load; the stand-in ads need nothing from it.
 */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
