/*
 * Turns the lifecycle events of one displayed ad into a debug log line, two analytics events, and
 * follow-up calls on the AdManager and on the caller's AdCallback. Each report method first casts
 * the Object fields back to their real types, so every field must be set with the right type
 * before a report runs; a wrong type throws ClassCastException before the try block. Closed and
 * showed both record the show and reload the same AdType, clicked only records it, and
 * failed-to-show does neither. Failures inside the try are logged, not rethrown.
 */
package ads;

import android.app.Activity;

import ads.manager.AdCallback;
import ads.manager.AdManager;

import app.core.ExecutorHolder;
import logging.Logger2;
import app.stats.StatsHelper;
import kotlin.Pair;

import com.daldevan.master.models.data.AdSource;
import com.daldevan.master.models.data.AdSpot;
import com.daldevan.master.models.data.AdType;

import java.util.concurrent.ExecutorService;

/**
 * The events of one shown ad. AdManager.showAdIfAvailable fills the fields (listener: the caller's
 * AdCallback, adCallback: the AdManager, dependencyContainer: the AdType); each report logs the
 * event, records shows for the cooldowns and tells the listener.
 */
public final class AdEventHandler {
    /**
     * Read as AdCallback and the only field checked for null, so it may be left unset when no
     * caller wants to hear about events.
     */
    public Object listener;
    public Object activity;
    public Object spotName;
    public Object adSource;
    public Object adCallback;
    public Object dependencyContainer;
    public Object adSpot;

    /**
     * Logs the close, records the show for the spot, asks the AdManager to load another ad of the
     * same type, then tells the listener.
     */
    public final void reportAdClosed() {
        AdCallback adCallback = (AdCallback) this.listener;
        AdType adType = (AdType) this.dependencyContainer;
        String spotName = (String) this.spotName;
        AdManager adManager = (AdManager) this.adCallback;
        AdSource adSource = (AdSource) this.adSource;
        Activity activity = (Activity) this.activity;
        AdSpot adSpot = (AdSpot) this.adSpot;
        try {
            Logger2.debug("AdManager showAdIfAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "] on: " + activity.getComponentName().getClassName() + " closed: " + adSource +
                    "");
            ExecutorService executorService = ExecutorHolder.executor;
            // Two events per close: a generic "closed" event that carries adSource as a parameter,
            // and one named after the source, e.g. a source whose toString is X gives "X_closed"
            // with the adSource pair dropped since the name already holds it.
            StatsHelper.logEventParams(activity, "ad", "closed", new Pair("spot", spotName), new Pair("adType", adSpot.getType().toString()), new Pair("adContainer", activity.getComponentName().getClassName()), new Pair("adSource", adSource.toString()));
            StatsHelper.logEventParams(activity, "ad", adSource + "_closed", new Pair("spot", spotName), new Pair("adType", adSpot.getType().toString()), new Pair("adContainer", activity.getComponentName().getClassName()));
            // The same call the showed and clicked reports make, so all three feed one record of
            // shows in AdManager.
            AdManager.recordAdShown(adManager, adSpot);
            adManager.loadAd(adType);
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
        } catch (Exception e) {
            Logger2.error("AdManager onAdClosed exception", e);
            adManager.loadAd(adType);
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
        }
    }

    /**
     * Logs the click and records the show, but requests no new ad and does not call the listener;
     * any exception is only logged.
     */
    public final void reportAdClicked() {
        String spotName = (String) this.spotName;
        AdSource adSource = (AdSource) this.adSource;
        Activity activity = (Activity) this.activity;
        AdSpot adSpot = (AdSpot) this.adSpot;
        try {
            Logger2.debug("AdManager showAdIfAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "] on: " + activity.getComponentName().getClassName() + " clicked: " + adSource +
                    "");
            ExecutorService executorService = ExecutorHolder.executor;
            StatsHelper.logEventParams(activity, "ad", "clicked", new Pair("spot", spotName), new Pair("adType", adSpot.getType().toString()), new Pair("adContainer", activity.getComponentName().getClassName()), new Pair("adSource", adSource.toString()));
            StatsHelper.logEventParams(activity, "ad", adSource + "_clicked", new Pair("spot", spotName), new Pair("adType", adSpot.getType().toString()), new Pair("adContainer", activity.getComponentName().getClassName()));
            AdManager.recordAdShown((AdManager) this.adCallback, adSpot);
        } catch (Exception e) {
            Logger2.error("AdManager onAdClicked exception", e);
        }
    }

    /**
     * Logs the failure and tells the listener, but records no show and loads no ad, so a failed
     * attempt adds nothing to AdManager's record of shows.
     */
    public final void reportAdFailedToShow() {
        AdCallback adCallback = (AdCallback) this.listener;
        String spotName = (String) this.spotName;
        AdSource adSource = (AdSource) this.adSource;
        AdSpot adSpot = (AdSpot) this.adSpot;
        Activity activity = (Activity) this.activity;
        try {
            Logger2.debug("AdManager showAdIfAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "] on: " + activity.getComponentName().getClassName() + " failed: " + adSource +
                    "");
            ExecutorService executorService = ExecutorHolder.executor;
            StatsHelper.logEventParams(activity, "ad", "failedToShow", new Pair("spot", spotName), new Pair("adType", adSpot.getType().toString()), new Pair("adContainer", activity.getComponentName().getClassName()), new Pair("adSource", adSource.toString()));
            StatsHelper.logEventParams(activity, "ad", adSource + "_failedToShow", new Pair("spot", spotName), new Pair("adType", adSpot.getType().toString()), new Pair("adContainer", activity.getComponentName().getClassName()));
            if (adCallback != null) {
                adCallback.onAdFailedToShow();
            }
        } catch (Exception e) {
            Logger2.error("AdManager onAdFailedToShow exception", e);
            if (adCallback != null) {
                adCallback.onAdFailedToShow();
            }
        }
    }

    /**
     * Unlike the close path, the listener hears about the show only on success: if logging,
     * recording or loading throws, onAdShowed is skipped and the exception is just logged.
     */
    public final void reportAdShowed() {
        AdManager adManager = (AdManager) this.adCallback;
        String spotName = (String) this.spotName;
        AdSource adSource = (AdSource) this.adSource;
        Activity activity = (Activity) this.activity;
        AdSpot adSpot = (AdSpot) this.adSpot;
        try {
            Logger2.debug("AdManager showAdIfAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "] on: " + activity.getComponentName().getClassName() + " showed: " + adSource +
                    "");
            ExecutorService executorService = ExecutorHolder.executor;
            StatsHelper.logEventParams(activity, "ad", "showed", new Pair("spot", spotName), new Pair("adType", adSpot.getType().toString()), new Pair("adContainer", activity.getComponentName().getClassName()), new Pair("adSource", adSource.toString()));
            StatsHelper.logEventParams(activity, "ad", adSource + "_showed", new Pair("spot", spotName), new Pair("adType", adSpot.getType().toString()), new Pair("adContainer", activity.getComponentName().getClassName()));
            AdManager.recordAdShown(adManager, adSpot);
            adManager.loadAd((AdType) this.dependencyContainer);
            AdCallback adCallback = (AdCallback) this.listener;
            if (adCallback != null) {
                adCallback.onAdShowed();
            }
        } catch (Exception e) {
            Logger2.error("AdManager onAdShowed exception", e);
        }
    }

    /**
     * Leaves every field null; the creator must assign them before calling any report.
     */
    public AdEventHandler() {}
}
