package com.daldevan.master;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import com.daldevan.master.models.data.DeviceInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.account.SessionStore;
import app.context.K2AppContext;
import app.core.CrashHandler;
import app.core.MainThreadCrashRecorder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import logging.Logger2;
import process.ProcessesKt;

/**
 * The Application. It holds the process-wide instance and context, the resumed activity and the
 * device info, and records main-thread crashes for the next start. SDK start-up has two steps:
 * initializeSdk (called by the first screens and CoreService) schedules initializeSdkHeavy for the
 * next drawn frame; the heavy step runs AppStartupAction mode 0 on its own thread, then marks heavy
 * init done and runs the callbacks queued by runWhenReady (AppStartupAction mode 1). If the heavy
 * step takes too long, a timeout marks it done and runs those callbacks anyway. In the main process
 * it also registers the app-wide broadcast bridge (BroadcastBridgeReceiver); in CoreService's
 * process, the bridge's kinds for the new ticket and the extracted engine assets.
 */
public class K2App extends Application {
    /** Version code of this build; keymaps are reset once when an older one was installed. */
    public static final int VERSION_CODE = 10041290;
    public static final long HEAVY_INIT_TIMEOUT_MS = 5000L;

    public static volatile K2App instance;
    public static volatile DeviceInfo deviceInfo;
    /** Set when the keymaps were reset after an upgrade. */
    public static volatile boolean ready;
    /** Asks the bridge to leave the app once the engine connects; the bridge clears it. */
    public static volatile boolean exitOnConnect;

    public volatile boolean sdkInitialized;
    public volatile boolean adsInitialized;
    public volatile boolean heavyInitDone;
    /** Work waiting for the heavy SDK step; guarded by itself, drained by AppStartupAction mode 1. */
    public final List<Function0<?>> pendingCallbacks = new ArrayList<>();

    private final AtomicBoolean heavyInitStarted = new AtomicBoolean(false);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long startUptime = SystemClock.uptimeMillis();
    private volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static K2App getInstance() {
        return instance;
    }

    /** The application context, or null before the Application is created. */
    public static Context context() {
        return K2AppContext.get();
    }

    /** The resumed activity if there is one, else the application context. */
    public static Context currentContext() {
        K2App app = instance;
        Activity activity = app != null ? app.currentActivity.get() : null;
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return context();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        K2AppContext.set(this);
        installCrashRecorder();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        deviceInfo = SessionStore.INSTANCE.getDeviceInfo(this);
        markStartupStage("application_create");
        if (ProcessesKt.isMainProcess(this)) {
            registerBroadcastBridge();
        } else if (ProcessesKt.isEngineProcess(this)) {
            registerCoreBroadcastBridge();
        }
        Choreographer.getInstance().postFrameCallback(new FrameCallbackRunner(this, 0));
    }

    /**
     * The broadcasts of CoreService and the engine that the screens follow: the live-stream state
     * (kind 2) and the app actions (the default kind) are handed on as local broadcasts or acted on.
     */
    private void registerBroadcastBridge() {
        registerAppReceiver(new BroadcastBridgeReceiver(2), new IntentFilter("com.daldevan.master.LIVE_STREAM_STATE_CHANGED"));
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"HYBRID_MODE_TESTING_STATUS_CHANGED", "UPDATE_FLOAT_STATUS", "HYBRID_MODE_STATUS_CHANGED",
                "MAPPING_FILE_CHANGED", "UPDATE_SHORTCUT", "CHECK_KEY_SAVED_COUNT", "action.CONNECTION_STATUS", "SHELL_IDENTITY_READY"}) {
            filter.addAction("com.daldevan.master." + action);
        }
        registerAppReceiver(new BroadcastBridgeReceiver(4), filter);
    }

    /**
     * The broadcasts that CoreService's process hands to the engine: a new entitlement ticket
     * (kind 0) and the engine assets the splash extracted, or failed to (kind 1).
     */
    private void registerCoreBroadcastBridge() {
        registerAppReceiver(new BroadcastBridgeReceiver(0), new IntentFilter("com.daldevan.master.ENTITLEMENT_UPDATED"));
        IntentFilter assets = new IntentFilter("com.daldevan.master.EXE_ASSETS_EXTRACTED");
        assets.addAction("com.daldevan.master.EXE_ASSETS_FAILED");
        registerAppReceiver(new BroadcastBridgeReceiver(1), assets);
    }

    /** Registers receiver for broadcasts from this app only (its other processes included). */
    private void registerAppReceiver(BroadcastBridgeReceiver receiver, IntentFilter filter) {
        compat.ContextCompat.registerReceiver(this, receiver, filter, compat.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Writes a crash on the main thread to main_thread_crash.txt, reported on the next start. */
    private void installCrashRecorder() {
        Thread mainThread = Looper.getMainLooper().getThread();
        CrashHandler handler = new CrashHandler(new File(getFilesDir(), "main_thread_crash.txt"), mainThread.getUncaughtExceptionHandler());
        MainThreadCrashRecorder.crashHandler = handler;
        mainThread.setUncaughtExceptionHandler(handler);
    }

    public void markStartupStage(String stage) {
        Logger2.info("K2App startup stage " + stage + " at " + (SystemClock.uptimeMillis() - startUptime) + "ms");
    }

    /** Light SDK step: the heavy step follows on the next drawn frame. Runs once. */
    public void initializeSdk() {
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        ads.manager.AdManager.initialize(this); // creates the ad manager the screens read at once
        markStartupStage("sdk_init");
        mainHandler.post(() -> Choreographer.getInstance().postFrameCallback(new FrameCallbackTask(this, 0)));
    }

    /** Heavy SDK step (AppStartupAction mode 0) on its own thread, once; tag names the trigger. */
    public void initializeSdkHeavy(String tag) {
        if (!heavyInitStarted.compareAndSet(false, true)) {
            return;
        }
        markStartupStage("sdk_heavy:" + tag);
        // The heavy step and the timeout share the fence, so the callbacks run once, by whichever
        // finishes first.
        AtomicBoolean fence = new AtomicBoolean(false);
        AppStartupAction completion = new AppStartupAction(this, 1);
        mainHandler.postDelayed(() -> completeHeavyInit(fence, completion, true), HEAVY_INIT_TIMEOUT_MS);
        new Thread(() -> {
            try {
                new AppStartupAction(this, 0).invoke();
            } catch (Throwable th) {
                Logger2.error("K2App.initializeSdkHeavy failed", th);
            }
            mainHandler.post(() -> completeHeavyInit(fence, completion, false));
        }, "SdkHeavyInit").start();
    }

    /** Marks heavy init done and runs the waiting callbacks, unless the other path already did. */
    private void completeHeavyInit(AtomicBoolean fence, AppStartupAction completion, boolean timedOut) {
        if (!fence.compareAndSet(false, true)) {
            return;
        }
        if (timedOut) {
            Logger2.info("K2App.initializeSdkHeavy timed out; continue without ad sdk ready");
        }
        heavyInitDone = true;
        completion.invoke();
    }

    /** A screen that needs the SDKs now starts the heavy step itself instead of waiting. */
    public void runWhenSdkReady(Activity activity, String tag) {
        initializeSdk();
        initializeSdkHeavy(tag);
    }

    /**
     * Runs task on the main thread once the heavy SDK step is done, at once if it already is. A
     * null task only runs callbacks still waiting from before.
     */
    public void runWhenReady(Activity activity, Function0<?> task) {
        if (task != null) {
            synchronized (pendingCallbacks) {
                if (!heavyInitDone) {
                    pendingCallbacks.add(task);
                    return;
                }
            }
            task.invoke();
        } else if (heavyInitDone) {
            new AppStartupAction(this, 1).invoke();
        }
    }

    /** Runs action with the activity once the SDKs are ready, unless the activity has finished. */
    public void runOnActivity(Activity activity, Function1<? super Activity, ?> action) {
        runWhenReady(activity, () -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                action.invoke(activity);
            }
            return Unit.INSTANCE;
        });
    }

    /** After an upgrade from an older version, resets the keymaps once; every start keeps its version. */
    public void checkAndClearDataIfNeeded() {
        SharedPreferences prefs = getSharedPreferences("K2App", 0);
        if (VERSION_CODE > prefs.getInt("last_version", VERSION_CODE)) {
            Logger2.log("K2App update");
            KeymapFileStore.getInstance();
            KeymapFileStore.reset();
            ready = true;
        }
        prefs.edit().putInt("last_version", VERSION_CODE).apply();
    }

    /** Keeps the resumed activity for currentContext. */
    private final class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
