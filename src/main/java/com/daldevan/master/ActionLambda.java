package com.daldevan.master;

import android.app.Service;
import android.content.Context;
import android.view.View;

import account.AppDetailConfigJob;
import account.AppMappingJob;
import account.CloudFileConfigJob;
import app.account.ResolutionViewModel;
import app.activation.ResultCallback;
import ads.manager.AdManager;
import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaMode;
import com.daldevan.base.mapping.key.ZoomIo;
import com.daldevan.base.mapping.key.ZoomPositionType;
import com.daldevan.base.model.AppValue;
import com.daldevan.base.utils.KeyLabels;
import com.daldevan.master.models.data.AdType;
import com.daldevan.master.models.data.MappingConfigResponse;
import com.daldevan.master.models.data.PresetMappingConfigResponse;
import app.core.ExecutorHolder;
import app.di.DispatchRunnable;
import com.google.gson.Gson;
import logging.Logger2;
import app.overlay2.FloatManager;
import app.overlay2.SceneState;
import app.service.SyncManager;
import app.stats.StatsHelper;
import sync.ServiceEvent;
import sync.SyncService;
import app.mapping.ui.MappingViewHelper;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one of several deferred actions chosen by taskKind. owner and payload are cast to the types
 * that kind expects, so a mismatched pair fails with ClassCastException when invoked.
 */
public final class ActionLambda extends U5.k_2 implements T5.a_2 {
    public final int taskKind;
    public final Object owner;
    public final Object payload;

    public ActionLambda(Object obj, int i, Object obj2) {
        super(0);
        this.taskKind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    /**
     * taskKind 13 matches no case, so this form always takes the default branch.
     */
    public ActionLambda(T5.l function1, ServiceEvent event) {
        super(0);
        this.taskKind = 13;
        this.owner = (U5.k_2) function1;
        this.payload = event;
    }

    /**
     * Never returns an empty list. A URI without a host, or a selector answer that is null or
     * empty, yields a single Proxy.NO_PROXY.
     */
    public List resolveProxies() {
        URI uri = ((l6.w_2) this.payload).h();
        if (uri.getHost() == null) {
            return m6.a_2.k(new Proxy[]{Proxy.NO_PROXY});
        }
        List<Proxy> list = ((l6.a_2) ((l6.v_2) this.owner).f).j.select(uri);
        if (list != null && !list.isEmpty()) {
            return m6.a_2.v(list);
        }
        return m6.a_2.k(new Proxy[]{Proxy.NO_PROXY});
    }

    /**
     * taskKind 11 routes invoke() to notifyState with the given string.
     */
    public ActionLambda(SyncService syncService, String str) {
        super(0);
        this.taskKind = 11;
        this.owner = (Service) syncService;
        this.payload = str;
    }

    @Override
    public final Object invoke() {
        G5.l result = null;
        switch (this.taskKind) {
            // Cases 0 to 3 stop with an exception, before any work is scheduled, if the activity's
            // view model is not set yet. Cases 1 and 2 do the same for its app.
            case 0: {
                AppDetailSettingsActivity activity = (AppDetailSettingsActivity) this.owner;
                ResolutionViewModel mappingViewModel = activity.mappingViewModel;
                if (mappingViewModel == null) {
                    U5.j_2.j("mappingViewModel");
                    throw null;
                }
                int id = ((MappingConfigResponse) this.payload).getId();
                b6.v_2.k(androidx.lifecycle.S.f(mappingViewModel), null,
                        new AppDetailConfigJob(mappingViewModel, activity, id, null), 3);
                return G5.l.a;
            }
            case 1: {
                AppDetailSettingsActivity activity = (AppDetailSettingsActivity) this.owner;
                ResolutionViewModel mappingViewModel = activity.mappingViewModel;
                if (mappingViewModel == null) {
                    U5.j_2.j("mappingViewModel");
                    throw null;
                }
                String uuid = ((PresetMappingConfigResponse) this.payload).getUuid();
                AppValue app = activity.app;
                if (app == null) {
                    U5.j_2.j("app");
                    throw null;
                }
                String packageName = app.packageName;
                U5.j_2.d(packageName, "packageName");
                mappingViewModel.applyPreset(activity, uuid, packageName);
                return G5.l.a;
            }
            case 2: {
                AppDetailSettingsActivity activity = (AppDetailSettingsActivity) this.owner;
                ResolutionViewModel mappingViewModel = activity.mappingViewModel;
                if (mappingViewModel == null) {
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
                String text = (String) this.payload;
                b6.v_2.k(androidx.lifecycle.S.f(mappingViewModel), null,
                        new AppMappingJob(mappingViewModel, activity, text, appName, packageName, null), 3);
                return G5.l.a;
            }
            case 3: {
                CloudMappingFilesActivity activity = (CloudMappingFilesActivity) this.owner;
                ResolutionViewModel mappingViewModel = activity.mappingViewModel;
                if (mappingViewModel == null) {
                    U5.j_2.j("mappingViewModel");
                    throw null;
                }
                int id = ((MappingConfigResponse) this.payload).getId();
                b6.v_2.k(androidx.lifecycle.S.f(mappingViewModel), null,
                        new CloudFileConfigJob(mappingViewModel, activity, id, null), 3);
                return G5.l.a;
            }
            case 4: {
                // Throws rather than skipping the ad when AdManager.instance is still null, so
                // initialization has to happen before this task runs.
                AdManager adManager = AdManager.instance;
                if (adManager == null) {
                    throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                }
                adManager.loadAd(AdType.APP_OPEN);
                // The follow-up is posted to the decor view 500 ms after the load request is
                // issued. It does not wait for the ad to finish loading.
                View decorView = ((SplashActivity) this.owner).getWindow().getDecorView();
                decorView.postDelayed(
                        new DispatchRunnable((SplashActivity) this.owner, 10, (ActionLambda) this.payload), 500L);
                return G5.l.a;
            }
            case 5:
                // compareAndSet lets only the first caller sharing this flag run the initializer,
                // even across threads. Later calls return without running it.
                if (((AtomicBoolean) this.owner).compareAndSet(false, true)) {
                    ((SplashInitializer) this.payload).invoke();
                }
                return G5.l.a;
            case 6:
                return resolveProxies();
            case 7: {
                String currentName = SceneState.currentSceneName;
                // The list built here is the one extended and stored back below.
                ArrayList mutableScenes = H5.i_2.Q((Collection) SceneState.currentScenes);
                Iterator it = mutableScenes.iterator();
                Object scene = null;
                while (it.hasNext()) {
                    Object next = it.next();
                    if (U5.j_2.a(((SceneData) next).sceneName, currentName)) {
                        scene = next;
                        break;
                    }
                }
                SceneData sceneData = (SceneData) scene;
                G5.l unit = G5.l.a;
                if (sceneData != null) {
                    Class<SceneData> classType = SceneData.class;
                    Gson jsonCodec = KeyLabels.INSTANCE.serializer;
                    // The serialized round trip gives the object that receives the new name,
                    // description and empty shortcut. sceneData itself is only read.
                    SceneData copiedScene = (SceneData) jsonCodec.fromJson(classType, jsonCodec.toJson(sceneData));
                    copiedScene.shortcut = new Shortcut("", "");
                    String sourceSceneDescription = sceneData.sceneDescription;
                    View itemView = (View) this.owner;
                    String copySceneDescription;
                    // A missing or empty description is replaced by a resource string followed by
                    // the number taken from the scene name.
                    if (sourceSceneDescription != null && sourceSceneDescription.length() != 0) {
                        copySceneDescription = sceneData.sceneDescription;
                    } else {
                        Context context = itemView.getContext();
                        String sceneNumber = a6.o.w(sceneData.sceneName, "Scene", "");
                        copySceneDescription = U5.i_2.m(context.getString(2131886973), " ", sceneNumber);
                    }
                    // find the first "Scene<N>" name that is not taken yet
                    int counter = 1;
                    // Always terminates: with n scenes, some counter from 1 to n + 1 is free.
                    // Example: names Scene1 and Scene2 taken give counter 3.
                    while (!mutableScenes.isEmpty()) {
                        boolean nameExists = false;
                        for (SceneData existingScene : (ArrayList<SceneData>) mutableScenes) {
                            if (U5.j_2.a(existingScene.sceneName, "Scene" + counter)) {
                                nameExists = true;
                                break;
                            }
                        }
                        if (!nameExists) {
                            break;
                        }
                        counter++;
                    }
                    Context ctx = ((FloatManager) this.payload).context;
                    // If the float manager has no context, null is passed as the suffix.
                    copiedScene.sceneDescription = U5.i_2.m(copySceneDescription, " ",
                            ctx != null ? ctx.getString(2131886328) : null);
                    copiedScene.sceneName = e.d_2.i(counter, "Scene");
                    copiedScene.isDefault = false;
                    mutableScenes.add(copiedScene);
                    // The scene list is replaced even when SceneState.config is null. Only the
                    // config update, stats event and float refresh depend on it.
                    SceneState.setScenes(mutableScenes);
                    MappingConfigData currentConfig = SceneState.config;
                    if (currentConfig != null) {
                        currentConfig.scenes = mutableScenes;
                        ExecutorService executor = ExecutorHolder.executor;
                        Context context = itemView.getContext();
                        StatsHelper.logEventValue(context, "float", "scene_action", "copy");
                        Object companion = FloatManager.Companion;
                        // A failed refresh is only logged, and the copied scene stays in the list.
                        if (!SyncManager.getFloatManager().updateFloat("K2KeymapContainer")) {
                            Logger2.error("Copy scene failure");
                        }
                        result = unit;
                    }
                }
                // result is set only when a scene was copied with a non-null config, so this
                // warning also appears when config is null.
                if (result == null) {
                    Logger2.warn("No active scene found to copy");
                }
                return unit;
            }
            // The mode is set before the follow-up action runs, so that action sees Targeted.
            case 8: {
                ((Moba) this.owner).castMode = MobaMode.Targeted;
                ((ActionLambda) this.payload).invoke();
                return G5.l.a;
            }
            case 9: {
                View itemView = (View) this.owner;
                // A null view is skipped. Otherwise the view shows only while castMode is
                // Targeted.
                if (itemView != null) {
                    Moba moba = (Moba) this.payload;
                    itemView.setVisibility(moba.castMode != MobaMode.Targeted ? View.GONE : View.VISIBLE);
                }
                return G5.l.a;
            }
            case 10: {
                ZoomIo zoomIo = (ZoomIo) this.owner;
                // The position type is set before drawing, so drawZoom renders with Mouse.
                zoomIo.positionType = ZoomPositionType.Mouse;
                MappingViewHelper.drawZoom((View) this.payload, zoomIo);
                return G5.l.a;
            }
            case 11:
                ((SyncService) (Service) this.owner).notifyState((String) this.payload);
                return G5.l.a;
            case 12:
                ((ResultCallback) this.owner).invoke((ServiceEvent) this.payload);
                return G5.l.a;
            default:
                ((T5.l) (U5.k_2) this.owner).invoke((ServiceEvent) this.payload);
                return G5.l.a;
        }
    }
}
