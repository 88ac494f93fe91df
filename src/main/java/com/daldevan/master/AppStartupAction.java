/*
 * Runs one of two app startup jobs, picked by mode, and returns Unit either way. Mode 0
 * initializes Firebase and the shared analytics instance, sets analytics collection from the
 * settings flag, and starts UMeng with the device channel. It then resets the keymap store after
 * an upgrade, records the current version code, and sets up the WeChat API on
 * LiveStreamController. Last, it runs three diagnostic reporters, each guarded. Any other mode
 * drains the app's pendingCallbacks queue and runs each callback.
 */
package com.daldevan.master;

import android.content.SharedPreferences;
import android.os.Build;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daldevan.master.models.data.DeviceInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.AnalyticsHolder;
import kotlin.collections.CollectionsKt;
import app.core.StartupDiagnostics;
import com.google.firebase.FirebaseApp;
import logging.Logger2;
import settings.AppSettings;
import app.stats.LiveStreamController;
import app.core.AnrExitInfoReporter;
import app.core.MainThreadCrashRecorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppStartupAction extends Lambda implements Function0 {
    /**
     * 0 selects the full startup work; every other value selects the pending-callback drain.
     */
    public final int mode;
    public final K2App app;

    public AppStartupAction(K2App k2App, int mode) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.mode = mode;
        this.app = k2App;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                K2App k2App = this.app;
                // The default FirebaseApp must exist before the lazy block below calls
                // FirebaseApp.getInstance, which fails when no default app has been initialized.
                FirebaseApp.initializeApp(k2App);
                // Lazily create the shared analytics instance.
                if (AnalyticsHolder.instance == null) {
                    // The second null check inside the lock keeps two racing threads from each
                    // creating an instance.
                    synchronized (AnalyticsHolder.lock) {
                        if (AnalyticsHolder.instance == null) {
                            FirebaseApp firebaseApp = FirebaseApp.getInstance();
                            firebaseApp.ensureActive();
                            AnalyticsHolder.instance = FirebaseAnalytics.getInstance(firebaseApp.context);
                        }
                    }
                }
                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.instance;
                Intrinsics.checkNotNull(firebaseAnalytics);
                // Collection is on unless the app settings say analytics is disabled.
                Boolean collectionEnabled = !AppSettings.isAnalyticsDisabled(k2App);
                firebaseAnalytics.setAnalyticsCollectionEnabled(collectionEnabled);
                DeviceInfo deviceInfo = K2App.deviceInfo;
                // K2App.deviceInfo must be assigned before this job runs; otherwise an
                // uninitialized-property exception aborts startup here, and the throw null after
                // it is never reached.
                if (deviceInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deviceInfo");
                    throw null;
                }
                UMConfigure.init(k2App, "YOUR_UMENG_APP_KEY", deviceInfo.getCh(), 1, "");
                SharedPreferences sharedPreferences = k2App.getSharedPreferences("K2App", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                // The stored value defaults to the current code, so a fresh install skips the
                // reset; a stored 10041000 gives 10041290 > 10041000, so the keymap store is
                // reset.
                if (10041290 > sharedPreferences.getInt("last_version", 10041290)) {
                    Logger2.log("K2App update");
                    KeymapFileStore.getInstance().getClass();
                    KeymapFileStore.reset();
                    // K2App.ready is set only on this upgrade path.
                    K2App.ready = true;
                }
                // Writing last_version on every start, after any reset, means the keymap reset
                // happens once per upgrade, and a fresh install's later upgrade is seen.
                sharedPreferences.edit().putInt("last_version", 10041290).apply();
                Intrinsics.checkNotNullParameter(k2App, "context");
                LiveStreamController.appId = "YOUR_WECHAT_APP_ID";
                LiveStreamController.partnerId = "YOUR_WECHAT_PARTNER_ID";
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(k2App, "YOUR_WECHAT_APP_ID", true);
                Intrinsics.checkNotNullExpressionValue(iwxapi, "createWXAPI(...)");
                // The API handle is stored on LiveStreamController before registerApp, using the
                // same app id as the appId field.
                LiveStreamController.api = iwxapi;
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                AtomicBoolean atomicBoolean = StartupDiagnostics.reported;
                Intrinsics.checkNotNullParameter(k2App, "context");
                // Each reporter has its own try, so one that throws is logged and neither skips
                // the later reporters nor aborts startup.
                try {
                    StartupDiagnostics.reportUnexpectedApplication(k2App);
                } catch (Throwable th) {
                    Logger2.logError("StartupDiagnostics failed to report unexpected Application", th);
                }
                try {
                    MainThreadCrashRecorder.reportMainThreadCrash(k2App);
                } catch (Throwable th2) {
                    Logger2.logError("StartupDiagnostics failed to report main-thread crash", th2);
                }
                // The ANR reporter is called only on API level 30 and above.
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        AnrExitInfoReporter.report(k2App);
                    } catch (Throwable th3) {
                        Logger2.logError("StartupDiagnostics failed to report ANR exit info", th3);
                    }
                }
                return Unit.INSTANCE;
            default:
                K2App k2App2 = this.app;
                List callbacks;
                // Take a snapshot of the queued callbacks and run them outside the lock.
                synchronized (k2App2.pendingCallbacks) {
                    callbacks = CollectionsKt.toList(k2App2.pendingCallbacks);
                    k2App2.pendingCallbacks.clear();
                }
                for (Function0 function0 : (List<Function0>) callbacks) {
                    try {
                        function0.invoke();
                    } catch (Exception e2) {
                        Logger2.logError("sdk heavy callback failed", e2);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
