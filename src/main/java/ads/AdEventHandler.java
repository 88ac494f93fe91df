package ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import ads.manager.AdCallback;
import ads.manager.AdManager;
import ads.manager.AdmobLoadCallback;

import analytics.UptimeClock;
import analytics.WallClock;
import backends.BackendRegistry;
import checks.Failures;
import client.AdManagerCreator;
import client.AdManagerRequest;
import client.AdRequestData;
import client.AdSizeConfig;
import client.ClientRegistry;
import client.RemoteAdManager;
import client.RequestParcelFactory;
import clientlog.ClientLogger;
import app.core.ExecutorHolder;
import di.DependencyContainer;
import app.di.Key2;
import di.RestrictedPublisher;
import errors.UnknownEntryException;
import events.Publisher;
import factories.Factory;
import factories.InstanceFactory;
import inject.Provider;
import logging.Logger2;
import options.DefaultOptions;
import providers.ComponentProvider;
import scheduling.SchedulerFactory;
import app.stats.StatsHelper;
import store.EventStore;
import store.MetricsStore;
import sync.SynchronizationGuard;
import app.text.Strings;
import tuples.FloatPair;
import upload.Uploader;
import upload.WorkScheduler;

import com.daldevan.master.models.data.AdSource;
import com.daldevan.master.models.data.AdSpot;
import com.daldevan.master.models.data.AdType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Each Object field holds a different type depending on which constructor filled it, and each
 * method casts the fields to the types it expects.
 */
public final class AdEventHandler implements DependencyContainer, Factory {
    public Object listener;
    public Object activity;
    public Object spotName;
    public Object adSource;
    public Object adCallback;
    public Object dependencyContainer;
    public Object adSpot;

    /**
     * Sets up interstitial loading: adSpot stays null until loadInterstitial stores the remote
     * manager there.
     */
    public AdEventHandler(Context context, String spotName, AdRequestData adSource, AdmobLoadCallback adCallback) {
        this.listener = new AdapterCreator();
        this.activity = context;
        this.spotName = spotName;
        this.adSource = adSource;
        this.adCallback = adCallback;
        this.dependencyContainer = RequestParcelFactory.INSTANCE;
    }

    @Override
    public final ComponentProvider getProvider(Class cls) {
        return getDependencyProvider(Key2.of(cls));
    }

    @Override
    public final Set getSetDependency(Key2 key2) {
        // Only keys in this set reach the wrapped container; any other key throws before
        // delegation.
        if (!((Set) this.adSource).contains(key2)) {
            throw new UnknownEntryException("Attempting to request an undeclared dependency Set<" + key2 + ">.");
        }
        return ((DependencyContainer) this.dependencyContainer).getSetDependency(key2);
    }

    @Override
    public final Object getDependency(Key2 key2) {
        if (!((Set) this.adSpot).contains(key2)) {
            throw new UnknownEntryException("Attempting to request an undeclared dependency " + key2 + ".");
        }
        return ((DependencyContainer) this.dependencyContainer).getDependency(key2);
    }

    @Override
    public final ComponentProvider getSetProvider(Key2 key2) {
        if (!((Set) this.adCallback).contains(key2)) {
            throw new UnknownEntryException("Attempting to request an undeclared dependency Provider<Set<" + key2 + ">>.");
        }
        return ((DependencyContainer) this.dependencyContainer).getSetProvider(key2);
    }

    @Override
    public final ComponentProvider getDependencyProvider(Key2 key2) {
        // Checks against the combined set built in the three-argument constructor, which holds the
        // declared entries.
        if (!((Set) this.activity).contains(key2)) {
            throw new UnknownEntryException("Attempting to request an undeclared dependency Provider<" + key2 + ">.");
        }
        return ((DependencyContainer) this.dependencyContainer).getDependencyProvider(key2);
    }

    /**
     * The catch path still reloads and fires onAdClosed, so the callback runs even when event
     * logging throws.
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
            StatsHelper.logEventParams(activity, "ad", "closed", new FloatPair("spot", spotName), new FloatPair("adType", adSpot.getType().toString()), new FloatPair("adContainer", activity.getComponentName().getClassName()), new FloatPair("adSource", adSource.toString()));
            // Per-source event name, e.g. a source printing as "X" gives "X_closed"; adSource is
            // left out of the params because it is already in the name.
            StatsHelper.logEventParams(activity, "ad", adSource + "_closed", new FloatPair("spot", spotName), new FloatPair("adType", adSpot.getType().toString()), new FloatPair("adContainer", activity.getComponentName().getClassName()));
            // The spot is recorded before the reload so the next load runs after the shown state
            // is updated.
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
     * Builds a new Uploader on every call; only the providers are shared between calls.
     */
    @Override
    public final Object get() {
        Context context = (Context) ((InstanceFactory) this.adSpot).value;
        BackendRegistry backendRegistry = (BackendRegistry) ((Provider) this.activity).get();
        EventStore eventStore = (EventStore) ((Provider) this.spotName).get();
        WorkScheduler workScheduler = (WorkScheduler) ((SchedulerFactory) this.adSource).get();
        Executor executor = (Executor) ((Provider) this.adCallback).get();
        SynchronizationGuard guard = (SynchronizationGuard) ((Provider) this.listener).get();
        WallClock wallClock = new WallClock(10);
        UptimeClock uptimeClock = new UptimeClock(10);
        MetricsStore metricsStore = (MetricsStore) ((Provider) this.dependencyContainer).get();
        return new Uploader(context, backendRegistry, eventStore, workScheduler, executor, guard, wallClock, uptimeClock, metricsStore);
    }

    /**
     * Unlike the other reports, a click neither reloads an ad nor notifies the callback, and a
     * failure is only logged.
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
            StatsHelper.logEventParams(activity, "ad", "clicked", new FloatPair("spot", spotName), new FloatPair("adType", adSpot.getType().toString()), new FloatPair("adContainer", activity.getComponentName().getClassName()), new FloatPair("adSource", adSource.toString()));
            StatsHelper.logEventParams(activity, "ad", adSource + "_clicked", new FloatPair("spot", spotName), new FloatPair("adType", adSpot.getType().toString()), new FloatPair("adContainer", activity.getComponentName().getClassName()));
            // Clicks are recorded through the same call as shows.
            AdManager.recordAdShown((AdManager) this.adCallback, adSpot);
        } catch (Exception e) {
            Logger2.error("AdManager onAdClicked exception", e);
        }
    }

    /**
     * onAdFailedToShow fires on both paths; nothing is recorded or reloaded for a failed show.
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
            StatsHelper.logEventParams(activity, "ad", "failedToShow", new FloatPair("spot", spotName), new FloatPair("adType", adSpot.getType().toString()), new FloatPair("adContainer", activity.getComponentName().getClassName()), new FloatPair("adSource", adSource.toString()));
            StatsHelper.logEventParams(activity, "ad", adSource + "_failedToShow", new FloatPair("spot", spotName), new FloatPair("adType", adSpot.getType().toString()), new FloatPair("adContainer", activity.getComponentName().getClassName()));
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
     * If logging or reloading throws, onAdShowed is skipped and the error is only logged.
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
            StatsHelper.logEventParams(activity, "ad", "showed", new FloatPair("spot", spotName), new FloatPair("adType", adSpot.getType().toString()), new FloatPair("adContainer", activity.getComponentName().getClassName()), new FloatPair("adSource", adSource.toString()));
            StatsHelper.logEventParams(activity, "ad", adSource + "_showed", new FloatPair("spot", spotName), new FloatPair("adType", adSpot.getType().toString()), new FloatPair("adContainer", activity.getComponentName().getClassName()));
            AdManager.recordAdShown(adManager, adSpot);
            // A new ad of the stored type is requested as soon as one is shown.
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
     * Only RemoteException is caught; any other exception reaches the caller.
     */
    public final void loadInterstitial() {
        try {
            // Taken before the request is built, so requestTime includes the time spent creating
            // the manager.
            long currentTimeMillis = System.currentTimeMillis();
            AdSizeConfig adSize = new AdSizeConfig("interstitial_mb", 0, 0, false, 0, 0, null, false, false, false, false, true, false, false, false);
            AdManagerCreator creator = ClientRegistry.instance.creator;
            Context context = (Context) this.activity;
            String spotName = (String) this.spotName;
            AdapterCreator adapterCreator = (AdapterCreator) this.listener;
            RemoteAdManager remoteAdManager = (RemoteAdManager) new AdManagerRequest(creator, context, adSize, spotName, adapterCreator).execute(context, false);
            // Stored even when null, which replaces any earlier manager.
            this.adSpot = remoteAdManager;
            if (remoteAdManager != null) {
                AdRequestData adSource = (AdRequestData) this.adSource;
                adSource.requestTime = currentTimeMillis;
                // The listener is attached before loadAd so no load event arrives before it is
                // set.
                AdListener adListener = new AdListener((AdmobLoadCallback) this.adCallback, spotName);
                remoteAdManager.setAdListener(adListener);
                ((RemoteAdManager) this.adSpot).loadAd(RequestParcelFactory.build(context, adSource));
            }
        } catch (RemoteException e) {
            ClientLogger.logException(e);
        }
    }

    /**
     * A null entries set becomes an empty set, so the contains checks never see null.
     */
    public AdEventHandler(String name, String value, Set entries) {
        DefaultOptions defaultOptions = DefaultOptions.INSTANCE;
        Set declared;
        if (entries == null) {
            declared = Collections.EMPTY_SET;
        } else {
            declared = Collections.unmodifiableSet(entries);
        }
        this.adSpot = declared;
        Map map = Collections.EMPTY_MAP;
        this.adSource = map;
        this.spotName = name;
        this.adCallback = value;
        this.listener = defaultOptions;
        // A copy, so the combined set does not change if the caller's set does.
        HashSet combined = new HashSet<>(declared);
        // any value in the map is rejected
        Iterator iterator = map.values().iterator();
        if (iterator.hasNext()) {
            throw Failures.forEntry(iterator);
        }
        this.activity = Collections.unmodifiableSet(combined);
    }

    @Override
    public final Object get(Class cls) {
        Key2 key2 = Key2.of(cls);
        // Same declared-key check as getDependency; only a Publisher request gets wrapped, and
        // every other type is returned as the container gave it.
        if (!((Set) this.adSpot).contains(key2)) {
            String message = Strings.concat("Attempting to request an undeclared dependency ", cls, ".");
            throw new UnknownEntryException(message);
        }
        Object dependency = ((DependencyContainer) this.dependencyContainer).get(cls);
        if (!cls.equals(Publisher.class)) {
            return dependency;
        }
        // a requested publisher is limited to the allowed set
        Publisher publisher = (Publisher) dependency;
        Set allowed = (Set) this.listener;
        return new RestrictedPublisher(allowed);
    }

    /**
     * Leaves every field null; each method casts fields, so they must be set before use.
     */
    public AdEventHandler() {}
}
