// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.PlaceholderAds;

/**
 * Stand-in for AdMob's AppOpenAd (play-services-ads, not served): a placeholder ad (see
 * PlaceholderAds) that loads at once and, shown, reports shown then dismissed.
 */
public class AppOpenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    AppOpenAd() {
    }

    // Takes any load callback for a supertype (AppOpenAdLoadCallback is one): the app hands one
    // callback class to both the app open and the rewarded load.
    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<? super AppOpenAd> loadCallback) {
        PlaceholderAds.load(new AppOpenAd(), loadCallback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        PlaceholderAds.show(fullScreenContentCallback, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
