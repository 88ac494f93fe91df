/*
 * The contract each ad SDK adapter meets for AdManager: initialize once, then check, load and show
 * ads per AdType on a given activity.
 */
package ads.manager;

import app.analytics.AdLoadCallback;

import android.app.Activity;
import android.content.Context;

import ads.AdEventHandler;

import com.daldevan.master.models.data.AdType;

public interface AdSdkAdapter {
    void initialize(Context context);
    void showAd(AdType adType, Activity activity, AdEventHandler adEventHandler);
    boolean isAdAvailable(AdType adType);
    void loadAd(AdType adType, AdLoadCallback callback);
}
