/*
 * Chooses, loads and shows full-screen ads across several ad SDKs through one process-wide
 * instance. initialize stores the remote GlobalAdConfig in the static globalConfig, which the
 * constructor requires. The constructor builds one AdSdkAdapter per configured AdSource, and
 * initialize then queues a warm-up through whenReady. Availability, load and show calls all return
 * early unless enabled and adsReady hold. Availability and show checks also turn away non-rewarded
 * spots that are still inside the honey-time window or their own cooldown. Sources are then tried
 * in the per-type order from adTypePriority: the first adapter reporting an ad wins, and when none
 * does, a load is requested for that type.
 */
package ads.manager;

import app.analytics.AdCooldownTracker;
import app.analytics.AdLoadCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.Unit;

import app.account.SessionStore;

import com.daldevan.master.models.data.AdSdkConfig;
import com.daldevan.master.models.data.AdSource;
import com.daldevan.master.models.data.AdSpot;
import com.daldevan.master.models.data.AdType;
import com.daldevan.master.models.data.GlobalAdConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.ExecutorHolder;

import logging.Logger2;

import app.stats.StatsHelper;

public final class AdManager {
    /**
     * Read by the constructor and by getAdSpot; each read throws
     * UninitializedPropertyAccessException while it is null, so initialize assigns it before
     * building the manager.
     */
    public static GlobalAdConfig globalConfig;
    /**
     * Set by initialize only after the manager is fully built; volatile so enableAds on another
     * thread sees the published instance.
     */
    public static volatile AdManager instance;

    public final Context context;
    /**
     * AdSource to AdSdkAdapter, filled in the iteration order of the config map; initializeSdk
     * initializes the adapters in that same order.
     */
    public final LinkedHashMap sdkAdapters;
    /**
     * AdType to an ordered list of AdSource; a type with no entry is treated as having no ad, and
     * the list order is the order in which sources are asked to check, load and show.
     */
    public final Map adTypePriority;
    public final ExecutorService executor;
    public final Handler mainHandler;
    /**
     * Actions waiting for whenReady, guarded by synchronizing on the list itself;
     * runPendingCallbacks empties it.
     */
    public final ArrayList pendingCallbacks;
    /**
     * Set by the first whenReady call that queues an action, so only one warm-up task is
     * submitted; cleared again if submission fails so a later call can retry.
     */
    public final AtomicBoolean warmUpStarted;
    public volatile boolean adsReady;
    public volatile boolean sdkInitialized;
    public boolean enabled;

    /** Kotlin callers name the flag adsEnabled. */
    public boolean getAdsEnabled() { return enabled; }
    public void setAdsEnabled(boolean adsEnabled) { this.enabled = adsEnabled; }

    /** Switches ads of the running manager; before it exists there is nothing to switch. */
    public static void enableAds(boolean enabled) {
        // Reads the volatile reference once so the null check and the write apply to the same
        // manager.
        AdManager manager = instance;
        if (manager != null) manager.enabled = enabled;
    }
    public final AdSpot appOpenSpot;
    public final AdSpot interstitialSpot;
    public final AdSpot rewardedSpot;
    public final AdCooldownTracker cooldownTracker;

    public AdManager(Context context) {
        this.context = context;
        this.enabled = true;
        this.warmUpStarted = new AtomicBoolean(false);
        // A single worker thread, so tasks submitted here run one at a time in submission order.
        this.executor = Executors.newSingleThreadExecutor(new com.daldevan.master.adb.NamedThreadFactory(1));
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingCallbacks = new ArrayList();

        GlobalAdConfig config = globalConfig;
        // Every read of globalConfig in the constructor is guarded this way: constructing before
        // initialize has assigned it throws instead of proceeding.
        if (config == null) { Intrinsics.throwUninitializedPropertyAccessException("globalConfig"); throw null; }
        
        Map<AdSource, AdSdkConfig> configs = config.getAdSdkConfigs();
        LinkedHashMap adapters = new LinkedHashMap(MapsKt.mapCapacity(configs.size()));
        
        for (Map.Entry<AdSource, AdSdkConfig> entry : configs.entrySet()) {
            AdSource source = entry.getKey();
            AdSdkConfig sdkConfig = entry.getValue();
            AdSdkAdapter adapter;
            // Only Admob and Pangle have adapters; any other source in the config throws
            // IllegalArgumentException and aborts construction, so one unsupported entry leaves no
            // manager at all.
            switch (source) {
                case Admob:
                    adapter = new AdManager2(this.context, sdkConfig);
                    break;
                case Pangle:
                    adapter = new PangleAdManager(this.context, sdkConfig);
                    break;
                default: {
                    String message = "Unsupported SDK: " + source;
                    throw new IllegalArgumentException(message);
                }
            }
            adapters.put(source, adapter);
        }
        this.sdkAdapters = adapters;

        GlobalAdConfig config2 = globalConfig;
        if (config2 == null) { Intrinsics.throwUninitializedPropertyAccessException("globalConfig"); throw null; }
        this.adTypePriority = config2.getAdTypePriority();
        
        config2 = globalConfig;
        if (config2 == null) { Intrinsics.throwUninitializedPropertyAccessException("globalConfig"); throw null; }
        long coolDown = config2.getGlobalCoolDownTime();
        
        // Fallback spots that getAdSpot returns for ids the config does not define; the rewarded
        // fallback has the shorter cooldown.
        this.appOpenSpot = new AdSpot("app_open_spot", AdType.APP_OPEN, 180000L); // 3 * 60 * 1000
        this.interstitialSpot = new AdSpot("default_spot", AdType.INTERSTITIAL, 180000L);
        this.rewardedSpot = new AdSpot("default_rewarded_spot", AdType.REWARDED, 60000L); // 1 * 60 * 1000
        
        Context ctx = this.context;
        GlobalAdConfig config3 = globalConfig;
        if (config3 == null) { Intrinsics.throwUninitializedPropertyAccessException("globalConfig"); throw null; }
        long honeyTime = config3.getHoneyTime();
        
        // The tracker holds the global cooldown and the honey time, and its SharedPreferences hold
        // the timestamps that the honey and cooldown checks read.
        this.cooldownTracker = new AdCooldownTracker(ctx, coolDown, honeyTime);
        
        config3 = globalConfig;
        if (config3 == null) { Intrinsics.throwUninitializedPropertyAccessException("globalConfig"); throw null; }
        // Replaces the initial true: ads stay on only when the config enables them and the app
        // setting does not disable them, e.g. isEnable true with isAdsDisabled true gives false.
        this.enabled = (!config3.isEnable() || settings.AppSettings.isAdsDisabled(this.context)) ? false : true;
    }

    /**
     * Creates the process-wide manager once, from the remote ad config (without one ads stay off),
     * registers the foreground tracker that shows app open ads, and starts warm-up.
     */
    public static synchronized AdManager initialize(Context context) {
        // Synchronized, so concurrent first calls still build a single manager; later calls return
        // that manager and ignore their context.
        if (instance != null) return instance;
        Context appContext = context.getApplicationContext();
        GlobalAdConfig config = SessionStore.getInitData(appContext).getAdConfig();
        globalConfig = config != null ? config
                : new GlobalAdConfig(false, 600000L, 0L, MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap());
        AdManager manager = new AdManager(appContext);
        ((Application) appContext).registerActivityLifecycleCallbacks(new AppForegroundTracker(manager));
        instance = manager;
        // A no-op action only serves to trigger the warm-up in whenReady; when ads are disabled it
        // runs at once and no warm-up starts.
        manager.whenReady(() -> Unit.INSTANCE);
        return manager;
    }

    /**
     * Stamps the current time twice in the tracker's preferences, once under the spot id and once
     * under the tracker's lastShownKey; rewarded spots return without writing, matching their
     * exemption from the cooldown checks.
     */
    public static final void recordAdShown(AdManager manager, AdSpot adSpot) {
        if (!AdManager.isCooldownEligible(adSpot)) return;
        String id = adSpot.getId();
        AdCooldownTracker tracker = manager.cooldownTracker;
        Intrinsics.checkNotNullParameter(id, "adSpotId");
        long now = System.currentTimeMillis();
        SharedPreferences prefs = (SharedPreferences) tracker.prefs;
        prefs.edit().putLong(id, now).apply();
        long now2 = System.currentTimeMillis();
        prefs.edit().putLong(tracker.lastShownKey, now2).apply();
    }

    /**
     * Only REWARDED spots are exempt; every other type goes through the honey-time and per-spot
     * cooldown checks and has its shows recorded.
     */
    public static boolean isCooldownEligible(AdSpot spot) {
        return spot.getType() != AdType.REWARDED;
    }

    /**
     * Copies and clears the queue under its lock, then runs the copy outside the lock, so a
     * callback that calls whenReady again adds to the fresh list instead of the one being
     * iterated; a failing callback is logged and the rest still run.
     */
    public final void runPendingCallbacks() {
        List callbacks;
        synchronized (this.pendingCallbacks) {
            callbacks = CollectionsKt.toList(this.pendingCallbacks);
            this.pendingCallbacks.clear();
        }
        Iterator it = callbacks.iterator();
        while (it.hasNext()) {
            Function0 callback = (Function0) it.next();
            try {
                callback.invoke();
            } catch (Exception e) {
                Logger2.error("AdManager onReady callback failed", e);
            }
        }
    }

    /**
     * A spot defined in the config wins; otherwise the id is matched case-insensitively with
     * app_open checked first: "Home_App_Open" gives appOpenSpot, "bonus_rewarded" gives
     * rewardedSpot, "app_open_rewarded" gives appOpenSpot, and anything else, including an empty
     * id, gives interstitialSpot.
     */
    public final AdSpot getAdSpot(String spotId) {
        GlobalAdConfig config = globalConfig;
        if (config == null) { Intrinsics.throwUninitializedPropertyAccessException("globalConfig"); throw null; }
        
        AdSpot adSpot = (AdSpot) config.getAdSpots().get(spotId);
        if (adSpot != null) {
            return adSpot;
        }
        if (StringsKt.contains(spotId, "app_open", true)) {
            return this.appOpenSpot;
        } else if (StringsKt.contains(spotId, "rewarded", true)) {
            return this.rewardedSpot;
        } else {
            return this.interstitialSpot;
        }
    }

    /**
     * Returns false without touching the SDKs when ads are disabled. The volatile flag is checked
     * again inside the lock so two threads cannot both run the adapter loop. If any adapter
     * throws, the flag stays false, the method returns false, and a later call runs the whole loop
     * again, including adapters that had already initialized.
     */
    public final boolean initializeSdk() {
        if (!this.enabled) return false;
        if (this.sdkInitialized) return true;
        try {
            synchronized (this) {
                if (this.sdkInitialized) return true;
                
                Iterator it = this.sdkAdapters.values().iterator();
                while (it.hasNext()) {
                    ((AdSdkAdapter) it.next()).initialize(this.context);
                }
                this.sdkInitialized = true;
                return true;
            }
        } catch (Exception e) {
            Logger2.error("AdManager initializeSdkInternal failed", e);
            return false;
        }
    }

    /**
     * Checks run in order: the global gates, honey time, spot cooldown, then each source in
     * priority order. An adapter reporting an ad returns true; every other outcome ends in false.
     */
    public final boolean isAdAvailable(String spotId, AdSpot adSpot) {
        Intrinsics.checkNotNullParameter(adSpot, "adSpot");
        if (!this.enabled || !this.adsReady) return false;
        try {
            if (isCooldownEligible(adSpot)) {
                AdCooldownTracker tracker = this.cooldownTracker;
                long now = System.currentTimeMillis();
                SharedPreferences prefs = (SharedPreferences) tracker.prefs;
                // A missing honey start defaults to now, giving 0, which lies within any
                // non-negative honeyTime. Example: start 1000, honeyTime 600000 and now 601000
                // give 600000, so it is still waiting; at 601001 the check passes.
                if (now - prefs.getLong(tracker.honeyStartKey, now) <= tracker.honeyTime) {
                    Logger2.debug("AdManager isAdAvailable: waiting for honey time");
                    return false;
                }
            }
            Logger2.debug("AdManager isAdAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "]");
            
            if (isCooldownEligible(adSpot)) {
                AdCooldownTracker tracker = this.cooldownTracker;
                String id = adSpot.getId();
                if (!tracker.isCooldownOver(adSpot.getCoolDownTime(), id)) {
                    Logger2.debug("AdManager isAdAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "] cooling down");
                    return false;
                }
            }

            AdType type = adSpot.getType();
            List<AdSource> priorities = (List) this.adTypePriority.get(type);
            // With no priority list, no source can serve this type, and no load is requested.
            if (priorities == null) return false;

            Iterator it = priorities.iterator();
            while (it.hasNext()) {
                AdSource source = (AdSource) it.next();
                try {
                    AdSdkAdapter adapter = (AdSdkAdapter) this.sdkAdapters.get(source);
                    if (adapter != null && adapter.isAdAvailable(type)) {
                        return true;
                    }
                } catch (Exception e) {
                    // A failure in one adapter is logged and the next source is still tried.
                    Logger2.error("AdManager isAdAvailable exception for sdk: " + source, e);
                }
            }
            Logger2.debug("AdManager isAdAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "] none");
            // Nothing is ready, so loading starts for the type and a later check can succeed; this
            // call still returns false.
            loadAd(type);
        } catch (Exception e) {
            Logger2.error("AdManager isAdAvailable general exception", e);
        }
        return false;
    }

    /**
     * Does nothing if a source in the priority list already reports an ad; otherwise it asks every
     * listed adapter to load, not just the first one.
     */
    public final void loadAd(AdType adType) {
        Intrinsics.checkNotNullParameter(adType, "adType");
        if (!this.enabled || !this.adsReady) return;
        
        List<AdSource> priorities = (List) this.adTypePriority.get(adType);
        if (priorities != null) {
            Iterator it = priorities.iterator();
            while (it.hasNext()) {
                AdSource source = (AdSource) it.next();
                try {
                    AdSdkAdapter adapter = (AdSdkAdapter) this.sdkAdapters.get(source);
                    if (adapter != null && adapter.isAdAvailable(adType)) {
                        return;
                    }
                } catch (Exception e) {
                    Logger2.error("AdManager hasAnyAvailableAd exception for sdk: " + source, e);
                }
            }
        }
        
        if (!this.enabled || !this.adsReady) return;
        try {
            List<AdSource> loadPriorities = (List) this.adTypePriority.get(adType);
            if (loadPriorities == null) return;
            
            Iterator it = loadPriorities.iterator();
            while (it.hasNext()) {
                AdSource source = (AdSource) it.next();
                try {
                    AdSdkAdapter adapter = (AdSdkAdapter) this.sdkAdapters.get(source);
                    Logger2.debug("AdManager loadAd: " + adType + "[" + adapter + "]");
                    if (adapter != null) {
                        adapter.loadAd(adType, new AdLoadCallback(27));
                    }
                } catch (Exception e) {
                    Logger2.error("AdManager loadAd exception in sdk: " + source, e);
                }
            }
        } catch (Exception e) {
            Logger2.error("AdManager loadAd general exception", e);
        }
    }

    /**
     * Resolves the spot by id through getAdSpot, so unknown ids still map to one of the fallback
     * spots.
     */
    public final boolean showAd(String spotId, Activity activity, AdCallback listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return showAdIfAvailable(spotId, getAdSpot(spotId), activity, listener);
    }

    /**
     * Every path that returns false first calls listener.onAdClosed() when a listener is given, so
     * callers can carry on the same way whether or not an ad appears. The same enabled, honey-time
     * and cooldown gates as in isAdAvailable apply.
     */
    public final boolean showAdIfAvailable(String spotName, AdSpot adSpot, Activity activity, AdCallback listener) {
        Intrinsics.checkNotNullParameter(adSpot, "adSpot");
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!this.enabled || !this.adsReady) {
            if (listener != null) listener.onAdClosed();
            return false;
        }

        try {
            Logger2.debug("AdManager showAdIfAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "] on: " + activity.getComponentName().getClassName());
            
            if (isCooldownEligible(adSpot)) {
                AdCooldownTracker tracker = this.cooldownTracker;
                long now = System.currentTimeMillis();
                SharedPreferences prefs = (SharedPreferences) tracker.prefs;
                if (now - prefs.getLong(tracker.honeyStartKey, now) <= tracker.honeyTime) {
                    Logger2.debug("AdManager isAdAvailable: waiting for honey time");
                    if (listener != null) { listener.onAdClosed(); return false; }
                    return false;
                }
            }
            
            if (isCooldownEligible(adSpot)) {
                AdCooldownTracker tracker = this.cooldownTracker;
                String id = adSpot.getId();
                if (!tracker.isCooldownOver(adSpot.getCoolDownTime(), id)) {
                    Logger2.debug("AdManager showAdIfAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "] on: " + activity.getComponentName().getClassName() + " but cooling down");
                    if (listener != null) { listener.onAdClosed(); return false; }
                    return false;
                }
            }

            ExecutorService executor = ExecutorHolder.backgroundExecutor;
            // The request event is logged only after the gates pass, so requests blocked by honey
            // time or cooldown are not counted.
            StatsHelper.logEventParams(activity, "ad", "request", new Pair[]{new Pair("spot", spotName), new Pair("adType", adSpot.getType().toString()), new Pair("adContainer", activity.getComponentName().getClassName())});
            
            AdType type = adSpot.getType();
            List<AdSource> priorities = (List) this.adTypePriority.get(type);
            if (priorities == null) {
                if (listener != null) listener.onAdClosed();
                return false;
            }
            
            Iterator it = priorities.iterator();
            while (it.hasNext()) {
                AdSource source = (AdSource) it.next();
                try {
                    AdSdkAdapter adapter = (AdSdkAdapter) this.sdkAdapters.get(source);
                    if (adapter != null && adapter.isAdAvailable(type)) {
                        // The handler carries the spot, source, names, listener and this manager
                        // into the adapter; returning true means the adapter took over, and the
                        // listener is not called here on that path.
                        ads.AdEventHandler callback = new ads.AdEventHandler();
                        callback.adSpot = adSpot;
                        callback.activity = activity;
                        callback.adSource = source;
                        callback.spotName = spotName;
                        callback.adCallback = this;
                        callback.listener = listener;
                        callback.dependencyContainer = type;
                        adapter.showAd(type, activity, callback);
                        return true;
                    }
                } catch (Exception e) {
                    Logger2.error("AdManager showAdIfAvailable exception for sdk: " + source, e);
                }
            }
            Logger2.debug("AdManager showAdIfAvailable: " + adSpot.getId() + "[" + adSpot.getType() + "] on: " + activity.getComponentName().getClassName() + " none");
            if (listener != null) listener.onAdClosed();
            // Loading is requested after the listener has been told, so a later call may find an
            // ad.
            loadAd(type);
        } catch (Exception e) {
            Logger2.error("AdManager showAdIfAvailable general exception", e);
            if (listener != null) listener.onAdClosed();
        }
        return false;
    }

    /**
     * Runs the action at once when ads are disabled or already ready; otherwise it queues the
     * action and makes sure one warm-up task has been submitted.
     */
    public final void whenReady(Function0 action) {
        if (!this.enabled) {
            action.invoke();
            return;
        }
        if (this.adsReady && this.sdkInitialized) {
            action.invoke();
            return;
        }
        
        // Re-checked under the lock so the action is either run now or queued, never both.
        boolean shouldInvoke = false;
        synchronized (this.pendingCallbacks) {
             if (this.adsReady && this.sdkInitialized) {
                 shouldInvoke = true;
             } else {
                 this.pendingCallbacks.add(action);
             }
        }
        if (shouldInvoke) {
            action.invoke();
            return;
        }
        
        // Only the caller that flips the flag submits AdWarmUpTask; later callers just wait in the
        // queue.
        if (this.warmUpStarted.compareAndSet(false, true)) {
            Logger2.debug("AdManager warmUpIfNeeded start");
            try {
                this.executor.execute(new AdWarmUpTask(this));
            } catch (Exception e) {
                // If the executor rejects the task, the flag is cleared so a later call can retry,
                // and the queued actions run now even though the SDKs are not ready.
                Logger2.error("AdManager warmUp executor failed", e);
                this.warmUpStarted.set(false);
                this.runPendingCallbacks();
            }
        }
    }
}
