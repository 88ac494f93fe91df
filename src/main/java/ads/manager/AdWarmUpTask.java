package ads.manager;

import com.daldevan.master.models.data.AdType;

import logging.Logger2;

/**
 * AdManager's warm-up, run once on its executor: initializes the SDK adapters, then on the main
 * thread marks ads ready (when that worked), preloads an app open ad and runs the queued
 * whenReady actions.
 */
final class AdWarmUpTask implements Runnable {
    private final AdManager adManager;

    AdWarmUpTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        boolean sdkReady = false;
        try {
            sdkReady = adManager.initializeSdk();
        } catch (Exception e) {
            Logger2.error("AdManager initializeSdkInternal failed", e);
        }
        boolean ready = sdkReady;
        // Posted whether or not initialization worked, so queued actions always run.
        adManager.mainHandler.post(() -> onInitialized(ready));
    }

    private void onInitialized(boolean sdkReady) {
        try {
            if (sdkReady) {
                adManager.adsReady = true;
                try {
                    adManager.loadAd(AdType.APP_OPEN);
                } catch (Exception e) {
                    Logger2.error("AdManager post-init preload failed", e);
                }
            }
            adManager.runPendingCallbacks();
        } finally {
            // A later whenReady may start warm-up again (it does nothing once ads are ready).
            adManager.warmUpStarted.set(false);
        }
    }
}
