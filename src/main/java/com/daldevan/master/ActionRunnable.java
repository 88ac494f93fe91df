/*
 * Runs one of three deferred tasks, chosen by kind, on a target object that is cast to the type
 * that kind expects: a PairService floating window, a PortalActivity dialog, or AdManager
 * post-init work. The boolean field means something different in each kind. In the float task it
 * asks for development settings to open after the window shows. In the portal task it is handed to
 * the dialog. In the ad task it turns on the app-open preload. The float task shares floatShown,
 * navigationPending and floatTag with the PairServiceRunnable tasks it posts.
 */
package com.daldevan.master;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Handler;
import android.view.View;

import app.activation.ActivationController;
import app.activation.ActivationListener;
import ads.manager.AdManager;
import com.daldevan.master.models.data.AdType;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import app.core.ExecutorHolder;
import app.dispatch2.CallbackDispatcher;
import logging.Logger2;
import app.stats.StatsHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

// kind 0: show the pair float window, 1: portal activity callback, 2: ad manager post-init work
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean openSettings;

    /**
     * The target must match the kind: a PairService for kind 0 and a PortalActivity for kind 1. A
     * mismatch fails with ClassCastException only when run executes.
     */
    public ActionRunnable(ContextWrapper contextWrapper, boolean openSettings, int kind) {
        this.kind = kind;
        this.target = contextWrapper;
        this.openSettings = openSettings;
    }

    @Override
    public final void run() {
        K2App k2App = null;
        switch (this.kind) {
            case 0: {
                int serviceFlag = PairService.defaultValue;
                PairService pairService = (PairService) this.target;
                ActivationController activationController = pairService.session;
                // With no session, floatActivation keeps its previous value.
                if (activationController != null) {
                    pairService.floatActivation = activationController.register(ActivationListener.FLOAT_WINDOW);
                }
                boolean openSettings = this.openSettings;
                // Setting floatShown and clearing navigationPending lets the delayed
                // PairServiceRunnable kind 1 posted below pass its check and open development
                // settings once.
                if (openSettings) {
                    pairService.floatShown = true;
                    pairService.navigationPending = false;
                }
                EasyFloat.Companion companion = EasyFloat.Companion;
                String floatTag = pairService.floatTag;
                View floatView = companion.getFloatView(floatTag);
                Handler handler = pairService.mainHandler;
                // An existing float with this tag is shown again instead of being rebuilt. The
                // settings launch follows after 250 ms, but only if the request flags are still
                // set.
                if (floatView != null) {
                    Logger2.debug("PairService showPairWindow reusing existing float openSettings=" + openSettings);
                    companion.show(floatTag);
                    if (pairService.floatShown && !pairService.navigationPending) {
                        handler.postDelayed(new PairServiceRunnable(pairService, 1), 250L);
                        return;
                    }
                    return;
                }
                Logger2.debug("PairService showPairWindow creating float openSettings=" + openSettings);
                // Offsets are given in dp and converted to pixels with truncation. At density 2.0
                // this gives 32 and 144; at density 2.625 it gives 42 and 189.
                float density = pairService.getResources().getDisplayMetrics().density;
                int offsetX = (int) (16 * density);
                int offsetY = (int) (72 * density);
                // 8388659 = top | start
                companion.with(pairService).setShowPattern(ShowPattern.ALL_TIME).hasEditText(true).setGravity(8388659, offsetX, offsetY).setLayout(2131492966, new CallbackDispatcher(pairService, 10)).setTag(floatTag).registerCallback(new PairFloatRegistrar(pairService, offsetX, offsetY)).show();
                // After 1000 ms the float view is logged under "afterShow". A new float waits 700
                // ms before the settings launch, compared with 250 ms on the reuse path.
                handler.postDelayed(new PairServiceRunnable(pairService, 2), 1000L);
                if (pairService.floatShown && !pairService.navigationPending) {
                    handler.postDelayed(new PairServiceRunnable(pairService, 1), 700L);
                }
                ExecutorService executorService = ExecutorHolder.backgroundExecutor;
                HashMap statMap = pairService.statMap;
                // statMap must have been set before this runs. When it is null, run ends by
                // throwing instead of logging the event.
                if (statMap != null) {
                    StatsHelper.logEventMap(pairService, "pairFloat", "showed", statMap);
                    return;
                } else {
                    U5.j_2.j("statMap");
                    throw null;
                }
            }
            case 1: {
                int portalFlag = PortalActivity.defaultValue;
                PortalActivity portalActivity = (PortalActivity) this.target;
                U5.j_2.e(portalActivity, "this$0");
                // A finishing or destroyed activity gets no dialog.
                if (portalActivity.isFinishing() || portalActivity.isDestroyed()) {
                    return;
                }
                Application application = portalActivity.getApplication();
                // The dialog is only posted when the application is a K2App; for any other
                // application type nothing happens.
                if (application instanceof K2App) {
                    k2App = (K2App) application;
                }
                if (k2App != null) {
                    k2App.runOnActivity(portalActivity, new PortalSingleChoiceDialog(this.openSettings));
                    return;
                }
                return;
            }
            default: {
                boolean preload = this.openSettings;
                AdManager adManager = (AdManager) this.target;
                U5.j_2.e(adManager, "this$0");
                // The finally block clears warmUpStarted on every exit, including when
                // runPendingCallbacks throws.
                try {
                    // adsReady is set before the preload starts. A loadAd failure is only logged,
                    // so the pending callbacks below still run.
                    if (preload) {
                        adManager.adsReady = true;
                        try {
                            adManager.loadAd(AdType.APP_OPEN);
                        } catch (Exception e) {
                            Logger2.error("AdManager post-init preload failed", e);
                        }
                    }
                    adManager.runPendingCallbacks();
                    return;
                } finally {
                    adManager.warmUpStarted.set(false);
                }
            }
        }
    }

    /**
     * Always builds the ad-manager task (kind 2).
     */
    public ActionRunnable(boolean openSettings, AdManager adManager) {
        this.kind = 2;
        this.openSettings = openSettings;
        this.target = adManager;
    }
}
