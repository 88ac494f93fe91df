/*
 * Bundles a target object, an action code and an argument into one deferred call that invoke()
 * later runs. The action selects a branch, which casts target and argument to the types it expects
 * and does one task, such as starting a view model job, loading an ad, copying a scene or changing
 * a key mapping. Most branches return G5.l.a; branch 6 instead returns the proxy list built by
 * selectProxies. Some branches chain into another AsyncTask or a SplashInitTask passed as the
 * argument, so one trigger can drive several tasks in order. The casts are unchecked, so an
 * argument whose type does not match the action fails with ClassCastException when invoke runs.
 */
package com.daldevan.master;

import android.app.Service;
import android.content.Context;
import android.view.View;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaMode;
import com.daldevan.base.mapping.key.ZoomIo;
import com.daldevan.base.mapping.key.ZoomPositionType;
import com.daldevan.base.model.AppValue;
import com.daldevan.base.utils.JsonUtils;
import com.daldevan.master.models.data.AdType;
import com.daldevan.master.models.data.MappingConfigResponse;
import com.daldevan.master.models.data.PresetMappingConfigResponse;

import actions.ActionDispatcher;
import ads.AdManager;
import app.di.Analytics;
import floating.MappingStore;
import floating.PositionState;
import com.google.gson.Gson;
import logging.AppLogger;
import service.AppWatchdogService;
import service.TaskResult;
import settings.AppSettings;
import tasks.DelayedLaunchTask;
import kotlin.text.StringsKt;
import app.account.AppActionViewModel;
import app.account.ModeContextJob;
import app.account.PresetUpdateJob;
import app.account.ResultChannelJob;
import views.ViewUpdater;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncTask extends U5.k_2 implements T5.a_2 {
    /**
     * Chooses the invoke() branch; 13, set by the function constructor, and any other unlisted
     * value reach the default branch.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * Fixes action 13, so invoke() passes result to function through the default branch.
     */
    public AsyncTask(T5.l function, TaskResult result) {
        super(0);
        this.action = 13;
        this.target = (U5.k_2) function;
        this.argument = result;
    }

    /**
     * Reads the URI from argument. A URI with no host, or a null or empty list from the selector
     * at target.f.j, yields a list holding only Proxy.NO_PROXY; otherwise the selector's list is
     * passed to m6.a_2.v and returned.
     */
    public List selectProxies() {
        URI uri = ((l6.w_2) argument).h();
        if (uri.getHost() == null) {
            return m6.a_2.k(new Proxy[]{Proxy.NO_PROXY});
        }
        List<Proxy> proxies = ((l6.a_2) ((l6.v_2) target).f).j.select(uri);
        if (proxies != null && !proxies.isEmpty()) {
            return m6.a_2.v(proxies);
        }
        return m6.a_2.k(new Proxy[]{Proxy.NO_PROXY});
    }

    @Override
    public final Object invoke() {
        G5.l copied = null;
        switch (this.action) {
            case 0: {
                AppDetailSettingsActivity activity = (AppDetailSettingsActivity) target;
                AppActionViewModel viewModel = activity.mappingViewModel;
                // A missing view model leads to U5.j_2.j with the field name and then throw null,
                // so the job is never started; the same guard repeats in the branches below.
                if (viewModel == null) {
                    U5.j_2.j("mappingViewModel");
                    throw null;
                }
                int id = ((MappingConfigResponse) argument).getId();
                // Starts a ResultChannelJob for the mapping config id through b6.v_2.k and returns
                // without waiting for it.
                b6.v_2.k(androidx.lifecycle.S.f(viewModel), null, new ResultChannelJob(viewModel, activity, id, null), 3);
                return G5.l.a;
            }
            case 1: {
                AppDetailSettingsActivity activity = (AppDetailSettingsActivity) target;
                AppActionViewModel viewModel = activity.mappingViewModel;
                if (viewModel == null) {
                    U5.j_2.j("mappingViewModel");
                    throw null;
                }
                String uuid = ((PresetMappingConfigResponse) argument).getUuid();
                AppValue app = activity.app;
                if (app == null) {
                    U5.j_2.j("app");
                    throw null;
                }
                String packageName = app.packageName;
                U5.j_2.d(packageName, "packageName");
                // Passes the preset uuid and the app's package name to clearAppData; both
                // mappingViewModel and app must be set before this branch runs.
                viewModel.clearAppData(activity, uuid, packageName);
                return G5.l.a;
            }
            case 2: {
                AppDetailSettingsActivity activity = (AppDetailSettingsActivity) target;
                AppActionViewModel viewModel = activity.mappingViewModel;
                if (viewModel == null) {
                    U5.j_2.j("mappingViewModel");
                    throw null;
                }
                AppValue app = activity.app;
                if (app == null) {
                    U5.j_2.j("app");
                    throw null;
                }
                String appName = app.appName;
                String packageName = app.packageName;
                String request = (String) argument;
                // Passes the string argument to PresetUpdateJob together with the app's name and
                // package, started the same way as branch 0.
                b6.v_2.k(androidx.lifecycle.S.f(viewModel), null, new PresetUpdateJob(viewModel, activity, request, appName, packageName, null), 3);
                return G5.l.a;
            }
            case 3: {
                CloudMappingFilesActivity activity = (CloudMappingFilesActivity) target;
                AppActionViewModel viewModel = activity.mappingViewModel;
                if (viewModel == null) {
                    U5.j_2.j("mappingViewModel");
                    throw null;
                }
                int id = ((MappingConfigResponse) argument).getId();
                // Same shape as branch 0, but for CloudMappingFilesActivity and a ModeContextJob.
                b6.v_2.k(androidx.lifecycle.S.f(viewModel), null, new ModeContextJob(viewModel, activity, id, null), 3);
                return G5.l.a;
            }
            case 4: {
                AdManager adManager = AdManager.instance;
                // AdManager.instance must be set before this branch runs; otherwise it throws
                // IllegalStateException before anything else happens.
                if (adManager == null) {
                    throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                }
                adManager.loadAd(AdType.APP_OPEN);
                View decorView = ((SplashActivity) target).getWindow().getDecorView();
                SplashActivity activity = (SplashActivity) target;
                AsyncTask next = (AsyncTask) argument;
                // After requesting the app-open ad, waits 500 ms on the decor view before
                // DelayedLaunchTask runs with code 10 and the next task.
                decorView.postDelayed(new DelayedLaunchTask(activity, 10, next), 500L);
                return G5.l.a;
            }
            case 5:
                // compareAndSet lets only the first call that sees false run SplashInitTask; every
                // later invoke sharing the same AtomicBoolean returns without running it.
                if (((AtomicBoolean) target).compareAndSet(false, true)) {
                    ((SplashInitTask) argument).invoke();
                }
                return G5.l.a;
            case 6:
                return selectProxies();
            case 7: {
                String currentSceneName = MappingStore.currentSceneName;
                // scenes comes from H5.i_2.Q over MappingStore.scenes. The new copy is added to
                // this list, which is then saved and assigned to the config.
                ArrayList scenes = H5.i_2.Q((Collection) MappingStore.scenes);
                Iterator it = scenes.iterator();
                Object found;
                // Scans for the first scene whose name U5.j_2.a matches with currentSceneName;
                // found is null when none matches.
                do {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it.next();
                } while (!U5.j_2.a(((SceneData) found).sceneName, currentSceneName));
                SceneData sceneData = (SceneData) found;
                G5.l unit = G5.l.a;
                if (sceneData != null) {
                    Class<SceneData> cls = SceneData.class;
                    Gson converter = JsonUtils.instance.converter;
                    // The copy comes from a JSON round trip through the shared converter, and
                    // every field set below is set on that copy, never on sceneData.
                    SceneData copy = (SceneData) converter.fromJson(converter.toJson(sceneData), cls);
                    copy.shortcut = new Shortcut("", "");
                    String sceneDescription = sceneData.sceneDescription;
                    View view = (View) target;
                    // A null or empty description is rebuilt from a string resource, a space, and
                    // the result of a6.o.w on the scene name with "Scene" and an empty string.
                    if (sceneDescription == null || sceneDescription.length() == 0) {
                        Context context = view.getContext();
                        U5.j_2.d(context, "getContext(...)");
                        String sceneName = sceneData.sceneName;
                        U5.j_2.d(sceneName, "sceneName");
                        String sceneNumberText = a6.o.w(sceneName, "Scene", "");
                        sceneDescription = U5.i_2.m(context.getString(2131886973), " ", sceneNumberText);
                    }
                    // Find the lowest scene number not used yet
                    int sceneNumber = 1;
                    // Restarts the scan after every hit. For Scene1, Scene2 and Scene4 the number
                    // goes 1, then 2, then stops at 3. The found scene is in the list, so the loop
                    // runs at least once.
                    nextNumber:
                    while (!scenes.isEmpty()) {
                        for (SceneData other : (ArrayList<SceneData>) scenes) {
                            if (U5.j_2.a(other.sceneName, "Scene" + sceneNumber)) {
                                sceneNumber++;
                                continue nextNumber;
                            }
                        }
                        break;
                    }
                    // The suffix string comes from the PositionState argument's context; a null
                    // context passes null to U5.i_2.m.
                    Context stateContext = ((PositionState) argument).context;
                    copy.sceneDescription = U5.i_2.m(sceneDescription, " ",
                            stateContext != null ? stateContext.getString(2131886328) : null);
                    copy.sceneName = StringsKt.withNumber(sceneNumber, "Scene");
                    // The copy is never marked as the default scene, whatever sceneData was.
                    copy.isDefault = false;
                    scenes.add(copy);
                    MappingStore.saveScenes(scenes);
                    MappingConfigData mappingConfigData = MappingStore.config;
                    // With no MappingStore.config the scenes are still saved, but the config
                    // update, analytics event and float reload are skipped.
                    if (mappingConfigData != null) {
                        mappingConfigData.scenes = scenes;
                        Context context = view.getContext();
                        U5.j_2.d(context, "getContext(...)");
                        Analytics.logEvent(context, "float", "scene_action", "copy");
                        // A false return from reloadFloat is logged as a copy failure but does not
                        // change the return value.
                        if (!AppSettings.getInstance().reloadFloat("K2KeymapContainer")) {
                            AppLogger.error("Copy scene failure");
                        }
                        // copied is set only on this path; any other outcome logs the
                        // missing-scene message.
                        copied = unit;
                    }
                }
                if (copied == null) {
                    AppLogger.log("No active scene found to copy");
                }
                return unit;
            }
            // Sets the Moba to Targeted before running the chained AsyncTask, so that task sees
            // the new mode.
            case 8:
                ((Moba) target).castMode = MobaMode.Targeted;
                ((AsyncTask) argument).invoke();
                return G5.l.a;
            case 9: {
                View view = (View) target;
                if (view != null) {
                    // Makes the view VISIBLE (0) for Targeted mode and GONE (8) for any other
                    // mode; a null view is skipped.
                    view.setVisibility(((Moba) argument).castMode != MobaMode.Targeted ? 8 : 0);
                }
                return G5.l.a;
            }
            case 10: {
                ZoomIo zoomIo = (ZoomIo) target;
                // Switches the zoom position type to Mouse, then hands the view and the updated
                // ZoomIo to ViewUpdater.update.
                zoomIo.positionType = ZoomPositionType.Mouse;
                ViewUpdater.update((View) argument, zoomIo);
                return G5.l.a;
            }
            case 11:
                ((AppWatchdogService) (Service) target).watchPackage((String) argument);
                return G5.l.a;
            case 12:
                ((ActionDispatcher) target).invoke((TaskResult) argument);
                return G5.l.a;
            // Reached for action 13 and any other unlisted value; target must be a T5.l function
            // and argument a TaskResult.
            default:
                ((T5.l) (U5.k_2) target).invoke((TaskResult) argument);
                return G5.l.a;
        }
    }

    /**
     * General form: the caller picks the action and must pass target and argument of the types
     * that branch casts to.
     */
    public AsyncTask(Object target, int action, Object argument) {
        super(0);
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes action 11, so invoke() calls watchPackage on the service with packageName.
     */
    public AsyncTask(AppWatchdogService service, String packageName) {
        super(0);
        this.action = 11;
        this.target = (Service) service;
        this.argument = packageName;
    }
}
