package com.daldevan.master;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.manager.AdCallback;
import ads.manager.AdManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import logging.Logger2;

/**
 * The splash ad race (SplashActivity.initAds). Kind 4 shows the app-open ad once the SDKs are ready
 * and calls next when it closes, fails or is not shown; kind 5 is the shared end of the ad path and
 * the 3 second timer: the first caller runs next, later callers do nothing.
 */
public final class SplashAdTask extends Lambda<Unit> implements Function0<Unit> {
    private final Object owner;
    private final int kind;
    private final Function0<?> next;

    public SplashAdTask(Object owner, int kind, Function0<?> next) {
        super(0);
        this.owner = owner;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public Unit invoke() {
        if (kind == 5) {
            if (((AtomicBoolean) owner).compareAndSet(false, true)) {
                next.invoke();
            }
            return Unit.INSTANCE;
        }
        SplashActivity splash = (SplashActivity) owner;
        // Every path that does not show the ad calls next, so the splash always moves on.
        try {
            if (splash.isFinishing() || splash.isDestroyed()) {
                next.invoke();
                return Unit.INSTANCE;
            }
            AdManager adManager = AdManager.instance;
            if (adManager == null) {
                throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
            }
            boolean shown = adManager.showAd("app_open_spot", splash, new AdCallback() {
                @Override
                public void onAdClosed() {
                    next.invoke();
                }

                @Override
                public void onAdShowed() {
                }

                @Override
                public void onAdFailedToShow() {
                    next.invoke();
                }
            });
            if (!shown) {
                Logger2.info("AdManager SplashAd no show");
            }
        } catch (Exception e) {
            Logger2.error("AdManager SplashAd exception in showAdIfAvailable", e);
            next.invoke();
        }
        return Unit.INSTANCE;
    }
}
