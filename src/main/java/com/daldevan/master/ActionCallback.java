/*
 * Runs one of several no-argument actions, chosen by the kind fixed at construction, so one class
 * can stand in for many Kotlin () -> Unit callbacks. Callers use the shared ACTION_n constants,
 * whose number matches the kind. Kind 0 asks SyncManager to refresh, kind 1 requests a rewarded
 * ad, and kinds 3 and 5 both call exit() on the bridge client's main instance. Every other kind
 * returns Unit without doing anything.
 */
package com.daldevan.master;

import com.daldevan.master.models.data.AdType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import ads.manager.AdManager;
import app.overlay.BridgeClientHandler;
import app.service.SyncManager;

public final class ActionCallback extends Lambda implements Function0 {
    /**
     * Each constant is built with arity 0 and its own kind, and it holds no per-call state, so the
     * same instance can be handed out any number of times.
     */
    public static final ActionCallback ACTION_0 = new ActionCallback(0, 0);
    public static final ActionCallback ACTION_1 = new ActionCallback(0, 1);
    public static final ActionCallback ACTION_10 = new ActionCallback(0, 10);
    public static final ActionCallback ACTION_11 = new ActionCallback(0, 11);
    public static final ActionCallback ACTION_12 = new ActionCallback(0, 12);
    public static final ActionCallback ACTION_13 = new ActionCallback(0, 13);
    public static final ActionCallback ACTION_2 = new ActionCallback(0, 2);
    public static final ActionCallback ACTION_3 = new ActionCallback(0, 3);
    public static final ActionCallback ACTION_4 = new ActionCallback(0, 4);
    public static final ActionCallback ACTION_5 = new ActionCallback(0, 5);
    public static final ActionCallback ACTION_6 = new ActionCallback(0, 6);
    public static final ActionCallback ACTION_7 = new ActionCallback(0, 7);
    public static final ActionCallback ACTION_8 = new ActionCallback(0, 8);
    public static final ActionCallback ACTION_9 = new ActionCallback(0, 9);

    public final int kind;

    /**
     * The first argument goes to Lambda as the function's arity, which is 0 for every constant
     * here; the second selects the branch in invoke.
     */
    public ActionCallback(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SyncManager.getInstance().refresh();
                return Unit.INSTANCE;
            case 1:
                // If AdManager.instance is null, this throws IllegalStateException instead of
                // loading an ad, so the manager must be set up before kind 1 is invoked.
                AdManager adManager = AdManager.instance;
                if (adManager == null) {
                    throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                }
                adManager.loadAd(AdType.REWARDED);
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                BridgeClientHandler.mainInstance.exit();
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                BridgeClientHandler.mainInstance.exit();
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
