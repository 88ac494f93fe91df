/*
 * Runs a foreground service that, while it lives, watches pairing and connection state and can
 * show a floating pairing window over other apps. onCreate fills an analytics map, posts the
 * persistent notification, then creates a PairingViewModel and a K2ViewModel and registers four
 * observers with observeForever. onDestroy dismisses the window by its tag and removes the same
 * observers in the same order. onStartCommand shows the window only for an intent whose "action"
 * extra is "ShowPairWindow". openConnection hands off to ConnectionActivity and stops the service,
 * which runs that cleanup.
 */
package com.daldevan.master;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.IBinder;

import com.lzf.easyfloat.data.FloatConfig;

import com.lzf.easyfloat.EasyFloat;

import com.lzf.easyfloat.enums.ShowPattern;

import invokers.ViewInvoker;

import java.lang.ref.Reference;
import java.util.HashMap;

import logging.Logger;

import androidx.core.app.NotificationCompat.Builder;

import app.ConnectObserver;
import app.PairObserver;
import app.PairingViewModel;
import app.PortObserver;
import app.StatusObserver;

import app.account.K2ViewModel;

import kotlin.jvm.internal.Intrinsics;

import helpers.AnalyticsLogger;
import locale.ContextHelper;

import tracking.ActivityTracker;

import kotlin.Pair;

public final class PairService extends Service {
    public Context context;
    public PairingViewModel pairViewModel;
    public HashMap<String, String> statMap;
    public K2ViewModel k2ViewModel;
    /**
     * Shared by the notification channel and the notification builder, so both must use this one
     * value.
     */
    public final String channelId = "pairServiceChannel";
    /**
     * The same tag names the window when it is shown and when it is dismissed in onDestroy.
     */
    public final String floatTag = "PairWindow";
    /**
     * The observers are kept in fields so that onDestroy can remove the exact instances that
     * onCreate registered.
     */
    public final PortObserver pairingPortListener = new PortObserver(this, 0);
    public final PairObserver pairAdbListener = new PairObserver(this, 0);
    public final ConnectObserver connectAdbListener = new ConnectObserver(this, 1);
    public final StatusObserver k2Observer = new StatusObserver(this, 1);

    @Override
    public final void onCreate() {
        super.onCreate();

        // Notification strings are read through this localized context, so they follow the app's
        // chosen locale.
        this.context = ContextHelper.localize(this);

        // The map holds four keys: "option", "step", "band" (the device brand) and "api". For
        // example, on API 34 "api" maps to "34". It is sent with the "pairFloat" event.
        HashMap<String, String> statMap = new HashMap<>();
        this.statMap = statMap;
        statMap.put("option", "1");
        this.statMap.put("step", "6");
        HashMap<String, String> statMap2 = this.statMap;
        // The Kotlin Intrinsics helper throws if the property is unset; the field was just
        // assigned, so the check passes here.
        if (statMap2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statMap");
            throw null;
        }
        String BRAND = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(BRAND, "BRAND");
        statMap2.put("band", BRAND);
        HashMap<String, String> statMap3 = this.statMap;
        if (statMap3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statMap");
            throw null;
        }
        statMap3.put("api", String.valueOf(Build.VERSION.SDK_INT));

        String notificationChannelId = channelId;
        // Notification channels exist only from API 26; importance 3 is IMPORTANCE_DEFAULT.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "Activation Service Channel", 3);
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
        // Tapping the notification opens SplashActivity; FLAG_IMMUTABLE keeps the intent from
        // being altered by other apps.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Builder notificationBuilder = new Builder(this, notificationChannelId);
        Context context = this.context;
        if (context != null) {

            notificationBuilder.setContentTitle(
                    context.getString(R.string.k2er_activate_service)
            );

            notificationBuilder.setContentText(
                    context.getString(R.string.to_activate_k2er_service)
            );

            notificationBuilder.setSmallIcon(R.drawable.ic_k2_notification);
            notificationBuilder.setContentIntent(pendingIntent);
            // The sound is cleared so posting this ongoing notification makes no sound.
            notificationBuilder.setSound(null);
            Notification notification2 = notificationBuilder.build();
            Intrinsics.checkNotNullExpressionValue(notification2, "Builder(this, notificati\u2026ull)\n            .build()");
            // From API 34 startForeground takes a service type; 1073741824 is 1 << 30, the
            // special-use type.
            if (Build.VERSION.SDK_INT >= 34) {
                startForeground(1, notification2, 1073741824);
            } else {
                startForeground(1, notification2);
            }
            Application application = getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "application");
            this.pairViewModel = new PairingViewModel(application);

            PairingViewModel pairingViewModel = this.pairViewModel;
            if (pairingViewModel != null) {
                // observeForever has no lifecycle owner, so these observers stay active until they
                // are removed explicitly in onDestroy.
                pairingViewModel.pairing.getPairingPort().observeForever(this.pairingPortListener);
                PairingViewModel pairingViewModel2 = this.pairViewModel;
                if (pairingViewModel2 != null) {
                    pairingViewModel2.pairing.getPairAdb().observeForever(this.pairAdbListener);
                    PairingViewModel pairingViewModel3 = this.pairViewModel;
                    if (pairingViewModel3 != null) {
                        pairingViewModel3.pairing.getConnectAdb().observeForever(this.connectAdbListener);
                        // The K2ViewModel is built only after all three pairing observers are
                        // attached, and its observer is the last one registered.
                        this.k2ViewModel = new K2ViewModel();
                        K2ViewModel k2ViewModel = this.k2ViewModel;
                        if (k2ViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("k2ViewModel");
                            throw null;
                        }
                        k2ViewModel.store.dataOne.observeForever(this.k2Observer);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action;
        if (intent != null) {
            BaseBundle extras = intent.getExtras();
            if (extras != null && (action = extras.getString("action")) != null && action.equals("ShowPairWindow")) {
                // Attach the float window to the current activity when one is known
                EasyFloat.Builder mClient;
                if ((Object) this instanceof Activity) {
                    mClient = new EasyFloat.Builder(this);
                } else {
                    // The tracked reference may be null or already cleared. In either case the
                    // builder falls back to this service as its context.
                    Reference activityReference = ActivityTracker.currentActivity;
                    ContextWrapper currentActivity = activityReference != null ? (Activity) activityReference.get() : null;
                    mClient = new EasyFloat.Builder(currentActivity == null ? this : currentActivity);
                }
                // ALL_TIME keeps the window visible across apps. setHasEditText lets fields in the
                // window take focus. Gravity 8388613 is Gravity.END, placing the window at the end
                // edge with no offset.
                ShowPattern showPattern = ShowPattern.ALL_TIME;
                FloatConfig floatConfig = mClient.config;
                floatConfig.setShowPattern(showPattern);
                floatConfig.setHasEditText(true);
                floatConfig.setGravity(8388613);

                floatConfig.setOffsetPair(new Pair<>(0, 0));
                // The layout is inflated and handed to a ViewInvoker created with this service.
                ViewInvoker helper = new ViewInvoker(this, 3);
                mClient.setLayout(R.layout.float_pair_window, helper);
                floatConfig.setFloatTag(floatTag);

                mClient.show();
                // An analytics event is logged each time the window is shown, so repeated start
                // intents log repeated events.
                HashMap<String, String> statMap = this.statMap;
                if (statMap != null) {
                    AnalyticsLogger.logEventMap(this, "pairFloat", "showed", statMap);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("statMap");
                    throw null;
                }
            }
        }

        // With START_STICKY the system may recreate the service with a null intent; the null check
        // above then shows nothing.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.info("Service destroyed.");

        // Dismisses by the same tag used in onStartCommand; the window may or may not be showing.
        EasyFloat.Companion.dismiss(floatTag, false);

        // Removal mirrors registration in onCreate. Every observer that was added with
        // observeForever must be removed here, or it would keep a reference to the destroyed
        // service.
        PairingViewModel pairingViewModel = this.pairViewModel;
        if (pairingViewModel != null) {
            pairingViewModel.pairing.getPairingPort().removeObserver(this.pairingPortListener);
            PairingViewModel pairingViewModel2 = this.pairViewModel;
            if (pairingViewModel2 != null) {
                pairingViewModel2.pairing.getPairAdb().removeObserver(this.pairAdbListener);
                PairingViewModel pairingViewModel3 = this.pairViewModel;
                if (pairingViewModel3 != null) {
                    pairingViewModel3.pairing.getConnectAdb().removeObserver(this.connectAdbListener);
                    K2ViewModel k2ViewModel = this.k2ViewModel;
                    if (k2ViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("k2ViewModel");
                        throw null;
                    }
                    k2ViewModel.store.dataOne.removeObserver(this.k2Observer);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and can only be started.
        return null;
    }

    public final void openConnection() {
        Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a service.
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing ConnectionActivity forward instead of
        // creating another one.
        intent.addFlags(268435456);
        intent.addFlags(131072);
        startActivity(intent);

        // Stopping the service runs onDestroy, which dismisses the window and detaches every
        // observer.
        stopSelf();
    }
}
