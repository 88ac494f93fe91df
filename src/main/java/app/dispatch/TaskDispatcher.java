package app.dispatch;

import ads.ApiException;
import ads.InitMarker;
import ads.ResultCallback;

import app.activity.ComponentActivity;
import app.adclient.AdLoadNotifier;
import app.adclient.AdLoadRelay;
import app.adclient.CompletionNotifier;
import app.adclient.InterstitialAd;
import app.adclient.PlatformExecutor;
import app.adlog.AdLog;
import app.analytics.ActivationPhase;
import app.analytics.ActivityTask;
import app.analytics.AdDataOperations;
import app.analytics.AnalyticsApp;
import app.analytics.AnalyticsConfig;
import app.analytics.AppSettings;
import app.util3.AppUtils;
import app.analytics.BackgroundEvent;
import app.analytics.BatchSender;
import app.analytics.ConsentManager;
import app.analytics.FeatureFlag;
import app.analytics.LocalDatabase;
import app.analytics.LongPref;
import app.analytics.RequestContext;
import app.analytics.ServiceClient;
import app.analytics.ServiceHolder;
import app.analytics.ServiceTask;
import app.analytics.SessionHost;
import app.analytics.SessionStore;
import app.analytics.TriggerChecker;
import app.analytics.UploadCallback;
import app.analytics.UploadPrefs;
import app.analytics.UploadTask;
import app.analytics.WorkerTask;
import app.autoscroll.AutoScroller;
import app.autoscroll.ClampedScroller;
import app.checks.Preconditions;
import app.constraints.WorkConstraintsTracker;
import app.context.ContinuationInterceptor;
import app.context.CoroutineContext;
import app.context.EmptyCoroutineContext;
import app.coroutines.AbstractCoroutine;
import app.coroutines.CoroutineBuildersKt;
import app.coroutines.Dispatchers;
import app.coroutines.LazyStandaloneCoroutine;
import app.coroutines.StandaloneCoroutine;
import app.drag.ViewDragHelper;
import app.engine.EngineConstants;
import app.engine.EngineMode;
import app.engine.EngineSession;
import app.engine.EngineState;
import app.anim.Controller;
import app.fragment.DialogFragment;
import app.fragment.Fragment;
import app.fragment.FragmentManager;
import app.futures.ListenableFuture;
import logging.AppLog;
import app.refs.CleanupReference;
import app.reporting.ErrorReporter;
import app.scheduling.CoroutineDispatcher;
import app.shared.TypedHolder;
import app.sheet.SettlingTracker;
import app.shell.ShellExecutor;
import app.shell.ShellProcess;
import app.tasks.IntArgTask;
import app.text.Strings;
import app.util2.MessageFormatter;
import app.viewutil.ViewCompat;
import app.work.Logger;
import app.work.ResultFailure;
import app.work.ResultRetry;
import app.work.WorkResult;
import app.workimpl.WorkManagerImpl;
import app.workspec.WorkSpec;

import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.lifecycle.LiveData;
import androidx.work.Worker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.app.PayResultActivity;
import com.bumptech.glide.RequestManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.ConnectionTaskRunnable;
import com.daldevan.master.K2InfoActivity;
import com.daldevan.master.LogTailLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.WeakHashMap;

public final class TaskDispatcher implements Runnable {
    public final int kind;
    public Object target;

    public final void run() {
        switch (this.kind) {
            case 0: {
            com.bytedance.sdk.openadsdk.core.vW.Cb.Hmc zp = (com.bytedance.sdk.openadsdk.core.vW.Cb.Hmc) this.target;
            if (Chain.getPlayer(zp) != null) {
                long tp = zp.Tp();
                if (tp > 0L && zp.IW() && Chain.getLastPosition(zp) != Long.MIN_VALUE) {
                    try {
                    if (Chain.getLastPosition(zp) == tp) {
                        if (!Chain.isBuffering(zp) && Chain.getStallTime(zp) >= 400L) {
                            Chain.sendInfo(zp, 701, 800);
                            Chain.setBuffering(zp, true);
                        }
                        Chain.setStallTime(zp, Chain.getStallTime(zp) + Chain.getCheckInterval(zp));
                    } else {
                        if (Chain.isBuffering(zp)) {
                        Chain.setTotalStallTime(zp, Chain.getTotalStallTime(zp) + Chain.getStallTime(zp));
                        Chain.sendInfo(zp, 702, 800);
                        Chain.getTotalStallTime(zp);
                        Chain.recordStall(zp);
                        }
                        Chain.setStallTime(zp, 0L);
                        Chain.setBuffering(zp, false);
                    }
                    } catch (Throwable th) {
                    th.getMessage();
                    }
                }
                if (zp.Zp() > 0L) {
                    if (Chain.getLastPosition(zp) != tp) {
                        Chain.notifyProgress(zp, tp, zp.Zp());
                    }
                    Chain.setLastPosition(zp, tp);
                }
                if (!zp.rHy()) {
                    if (Chain.getHandler(zp) != null) {
                    Chain.getHandler(zp).postDelayed(this, Chain.getCheckInterval(zp));
                    }
                } else {
                    Chain.notifyProgress(zp, zp.Zp(), zp.Zp());
                }
            }
            return;
            }
            case 1:
            ((MotionLayout) this.target).F.a();
            return;
            case 2:
            ((AnalyticsApp) ((ServiceHolder) this.target).owner).scheduleUpload();
            return;
            case 3: {
            BackgroundEvent b = (BackgroundEvent) this.target;
            TypedHolder pVar = b.holder;
            ((SessionHost) pVar.value).checkOnWorkerThread();
            SessionHost bW2 = (SessionHost) pVar.value;
            bW2.log().info.log("Application going to the background");
            bW2.prefs().appBackgrounded.set(true);
            bW2.checkOnWorkerThread();
            bW2.inBackground = true;
            AppSettings a2 = (AppSettings) bW2.target;
            if (!a2.config.isServiceProcess()) {
                boolean engagementFirst = a2.config.getBoolean(null, ActivationPhase.recordEngagementFirst);
                long j = b.elapsedRealtime;
                ActivityTask aaH = bW2.activityTask;
                if (engagementFirst) {
                    aaH.recordEngagement(j, false, false);
                    aaH.timer.cancel();
                } else {
                    aaH.timer.cancel();
                    aaH.recordEngagement(j, false, false);
                }
            }

            AppUtils i = bW2.log();
            Long l = b.timestampMillis;
            i.debug.logValue(l, "Application backgrounded at: timestamp_millis");
            AnalyticsConfig config = a2.config;
            FeatureFlag notifyFlag = ActivationPhase.notifyServiceOnBackground;
            if (config.getBoolean(null, notifyFlag)) {
                ConsentManager consentManager = bW2.consent();
                consentManager.checkOnWorkerThread();
                consentManager.checkInitialized();
                AppSettings settings = (AppSettings) consentManager.target;
                if (settings.config.getBoolean(null, notifyFlag)) {
                    ServiceClient client = MessageFormatter.serviceClient(settings);
                    if (!client.isRemote() || client.utils().serviceVersion() >= 242600) {
                        ServiceClient client2 = MessageFormatter.serviceClient(settings);
                        RequestContext request = client2.createRequest(true);
                        client2.post(new ServiceTask(client2, request, 1));
                    }
                }
            }
            return;
            }
            case 4: {
            AnalyticsApp analyticsApp = (AnalyticsApp) this.target;
            analyticsApp.scheduler().checkOnWorkerThread();
            analyticsApp.adDataOperations = new AdDataOperations(analyticsApp);
            LocalDatabase localDatabase = new LocalDatabase(analyticsApp);
            localDatabase.initialize();
            analyticsApp.database = localDatabase;
            AnalyticsConfig config = analyticsApp.getConfig();
            UploadCallback callback = analyticsApp.callback;
            Preconditions.checkNotNull(callback);
            config.callback = callback;
            UploadPrefs uploadPrefs = new UploadPrefs(analyticsApp);
            uploadPrefs.initialize();
            analyticsApp.uploadPrefs = uploadPrefs;
            SessionStore sessionStore = new SessionStore(analyticsApp);
            sessionStore.initialize();
            analyticsApp.sessionStore = sessionStore;
            UploadTask uploadTask = new UploadTask(analyticsApp, 1);
            uploadTask.initialize();
            analyticsApp.uploadTask = uploadTask;
            BatchSender batchSender = new BatchSender(analyticsApp);
            batchSender.initialize();
            analyticsApp.batchSender = batchSender;
            analyticsApp.serviceHolder = new ServiceHolder(analyticsApp);
            if (analyticsApp.expectedComponents != analyticsApp.initializedComponents) {
                AppUtils o = analyticsApp.log();
                Integer num = analyticsApp.expectedComponents;
                Integer num2 = analyticsApp.initializedComponents;
                o.error.logValues("Not all upload components initialized", num, num2);
            }
            analyticsApp.initialized = true;
            analyticsApp.scheduler().checkOnWorkerThread();
            LocalDatabase db = analyticsApp.database;
            AnalyticsApp.ensureInitialized(db);
            db.cleanup();
            LocalDatabase db2 = analyticsApp.database;
            AnalyticsApp.ensureInitialized(db2);
            db2.checkOnWorkerThread();
            db2.checkInitialized();
            if (db2.isReady()) {
                FeatureFlag maxAge = ActivationPhase.triggerUriMaxAge;
                if (((Long) maxAge.get(null)).longValue() != 0L) {
                    SQLiteDatabase database = db2.getDatabase();
                    ((AppSettings) db2.target).clock.getClass();
                    String[] strArr = new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))};
                    int delete = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", strArr);
                    if (delete > 0) {
                        db2.log().verbose.logValue(Integer.valueOf(delete), "Deleted stale trigger uris. rowsDeleted");
                    }
                }
            }
            if (analyticsApp.uploadPrefs.firstRunTime.get() == 0L) {
                LongPref firstRunTime = analyticsApp.uploadPrefs.firstRunTime;
                analyticsApp.clock().getClass();
                firstRunTime.set(System.currentTimeMillis());
            }
            analyticsApp.scheduleUpload();
            return;
            }
            case 5: {
            AppSettings appSettings = (AppSettings) this.target;
            TriggerChecker triggerChecker = appSettings.triggerChecker;
            AppSettings.checkTriggerChecker(triggerChecker);
            triggerChecker.checkOnWorkerThread();
            if (triggerChecker.eligibility() == 1L) {
                ConsentManager consentManager = appSettings.consentManager;
                AppSettings.checkConsentManager(consentManager);
                WorkerTask workerTask = new WorkerTask(3);
                workerTask.target = consentManager;
                new Thread(workerTask).start();
            } else {
                AppUtils logger = appSettings.logger;
                AppSettings.checkLogger(logger);
                logger.warn.log("registerTrigger called but app not eligible");
            }
            return;
            }
            case 6:
            ((H5PayActivity) this.target).finish();
            return;
            case 7: {
            Worker worker = (Worker) this.target;
            try {
                WorkResult doWork = worker.doWork();
                worker.f.set(doWork);
            } catch (Throwable th) {
                worker.f.setException(th);
            }
            return;
            }
            case 8:
            ((com.alipay.sdk.m.y.d_2) this.target).a.finish();
            return;
            case 9:
            ((View) this.target).setEnabled(true);
            return;
            case 10: {
            EngineSession session = (EngineSession) this.target;
            EngineState state = session.state;
            state.setFlags(0);
            EngineMode mode = EngineConstants.DEFAULT_MODE;
            state.setMode(24, mode);
            session.onModeChanged(mode);
            return;
            }
            case 11: {
            SettlingTracker nVar = (SettlingTracker) this.target;
            nVar.settlingPosted = false;
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) nVar.behavior;
            ViewDragHelper dragHelper = bottomSheetBehavior.M;
            if (dragHelper != null && dragHelper.continueSettling()) {
                nVar.continueSettlingToState(nVar.targetState);
            } else if (bottomSheetBehavior.L == 2) {
                bottomSheetBehavior.L(nVar.targetState);
            }
            return;
            }
            case 12: {
            PlatformExecutor platformExecutor = (PlatformExecutor) this.target;
            platformExecutor.getClass();
            // Releases every reference as it is enqueued, for the life of the thread
            while (true) {
                try {
                    while (true) {
                        platformExecutor.release((CleanupReference) ((ReferenceQueue) platformExecutor.queue).remove());
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            }
            case 13: {
            AutoScroller scroller = (AutoScroller) this.target;
            if (scroller.animating) {
                ClampedScroller aVar = scroller.clampedScroller;
                if (scroller.needsReset) {
                scroller.needsReset = false;
                long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                aVar.startTime = currentAnimationTimeMillis;
                aVar.stopTime = -1L;
                aVar.deltaTime = currentAnimationTimeMillis;
                aVar.stopValue = 0.5f;
                }
                if (aVar.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > aVar.stopTime + aVar.rampDownDuration || !scroller.shouldAnimate()) {
                scroller.animating = false;
                } else {
                    View view = scroller.target;
                    if (scroller.needsCancel) {
                    scroller.needsCancel = false;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    view.onTouchEvent(obtain);
                    obtain.recycle();
                    }
                    if (aVar.deltaTime == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                    float a = aVar.getValueAt(currentAnimationTimeMillis2);
                    long j5 = currentAnimationTimeMillis2 - aVar.deltaTime;
                    aVar.deltaTime = currentAnimationTimeMillis2;
                    scroller.listView.scrollListBy((int) (j5 * (a * 4.0f + -4.0f * a * a) * aVar.targetVelocityY));
                    WeakHashMap weakHashMap = ViewCompat.viewMap;
                    view.postOnAnimation(this);
                }
            }
            return;
            }
            case 14: {
            Object pendingData;
            synchronized (((LiveData) this.target).a) {
                pendingData = ((LiveData) this.target).f;
                ((LiveData) this.target).f = LiveData.k;
            }
            ((LiveData) this.target).l(pendingData);
            return;
            }
            case 15: {
            ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
            String className = constraintTrackingWorker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
            if (TextUtils.isEmpty(className)) {
                Logger.get().error(ConstraintTrackingWorker.k, "No worker to delegate to.");
                ResultFailure failure = new ResultFailure();
                constraintTrackingWorker.i.set(failure);
                return;
            }
            constraintTrackingWorker.j = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.f);
            if (constraintTrackingWorker.j == null) {
                Logger.get().debug(ConstraintTrackingWorker.k, "No worker to delegate to.");
                ResultFailure failure = new ResultFailure();
                constraintTrackingWorker.i.set(failure);
                return;
            }
            WorkSpec workSpec = WorkManagerImpl.getInstance(constraintTrackingWorker.getApplicationContext()).workDatabase.workSpecDao().getWorkSpec(constraintTrackingWorker.getId().toString());
            if (workSpec == null) {
                ResultFailure failure = new ResultFailure();
                constraintTrackingWorker.i.set(failure);
                return;
            }
            WorkConstraintsTracker workConstraintsTracker = new WorkConstraintsTracker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
            workConstraintsTracker.replace(Collections.singletonList(workSpec));
            if (!workConstraintsTracker.areAllConstraintsMet(constraintTrackingWorker.getId().toString())) {
                Logger.get().debug(ConstraintTrackingWorker.k, Strings.concat3("Constraints not met for delegate ", className, ". Requesting retry."));
                ResultRetry retry = new ResultRetry();
                constraintTrackingWorker.i.set(retry);
                return;
            }
            Logger.get().debug(ConstraintTrackingWorker.k, Strings.concat("Constraints met for delegate ", className));
            try {
                ListenableFuture startWork = constraintTrackingWorker.j.startWork();
                startWork.addListener(new com.google.android.gms.internal.play_billing.V_2(24, constraintTrackingWorker, startWork, false), constraintTrackingWorker.getBackgroundExecutor());
            } catch (Throwable th) {
                Throwable[] errors = {th};
                Logger.get().debug(ConstraintTrackingWorker.k, Strings.concat3("Delegated worker ", className, " threw exception in startWork."), errors);
                Object lock = constraintTrackingWorker.g;
                synchronized (lock) {
                    if (constraintTrackingWorker.h) {
                        Logger.get().debug(ConstraintTrackingWorker.k, "Constraints were unmet, Retrying.");
                        ResultRetry retry = new ResultRetry();
                        constraintTrackingWorker.i.set(retry);
                    } else {
                        ResultFailure failure = new ResultFailure();
                        constraintTrackingWorker.i.set(failure);
                    }
                }
            }
            return;
            }
            case 16:
            ((PayResultActivity) this.target).finish();
            return;
            case 17: {
            InterstitialAd interstitialAd = ((AdLoadRelay) this.target).notifier.listener;
            if (interstitialAd != null) {
                try {
                interstitialAd.onAdFailedToLoad();
                } catch (RemoteException e) {
                AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                }
            }
            return;
            }
            case 18: {
            InterstitialAd interstitialAd3 = ((AdLoadNotifier) this.target).listener;
            if (interstitialAd3 != null) {
                try {
                interstitialAd3.onAdFailedToLoad();
                } catch (RemoteException e) {
                AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                }
            }
            return;
            }
            case 19: {
            ResultCallback resultCallback = ((CompletionNotifier) this.target).callback;
            if (resultCallback != null) {
                try {
                resultCallback.onComplete(Collections.EMPTY_LIST);
                } catch (RemoteException e) {
                AdLog.warn("Could not notify onComplete event.", e);
                }
            }
            return;
            }
            case 20: {
            ApiException apiException = (ApiException) this.target;
            if (apiException != null) {
                try {
                apiException.notifyListener();
                } catch (RemoteException e) {
                AdLog.error(e);
                }
            }
            return;
            }
            case 21: {
            RequestManager requestManager = (RequestManager) this.target;
            requestManager.c.a(requestManager);
            return;
            }
            case 22: {
            ConnectionActivity activity = (ConnectionActivity) this.target;
            try {
                String[] command = new String[]{"sh", "/sdcard/Android/data/com.daldevan.master/files/exe/activate.sh"};

                ShellProcess process = ShellExecutor.exec(command);

                // Read the output from the process
                InputStream inputStream = process.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder output = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    output.append(line).append("\n");
                }

                // Wait for the process to complete
                int exitValue = process.waitFor();
                AppLog.debug("executeShellCommand exit=" + exitValue + " outputLen=" + output.length());
                if (exitValue == 0) {
                    AppLog.debug("Command executed successfully");
                    AppLog.debug("Output: " + output.toString());
                    activity.runOnUiThread(new ConnectionTaskRunnable(this, 0));

                } else {
                    activity.runOnUiThread(new IntArgTask(exitValue, 3, this));
                    String errorMessage = "Command failed with exit value: " + exitValue;
                    AppLog.warn(errorMessage);
                }
            } catch (Exception e) {
                activity.runOnUiThread(new ConnectionTaskRunnable(this, 1));

                String message = "Error executing shell command";
                AppLog.error(message, e);
            }
            return;
            }
            case 23: {
            K2InfoActivity k2InfoActivity = (K2InfoActivity) this.target;
            CoroutineContext coroutineContext = Dispatchers.IO;
            LogTailLoader block = new LogTailLoader(k2InfoActivity, null);
            EmptyCoroutineContext coroutineContext2 = EmptyCoroutineContext.INSTANCE;
            if ((2 & 1) != 0) {
                coroutineContext = coroutineContext2;
            }
            int coroutineStart;
            if ((2 & 2) != 0) {
                coroutineStart = 1;
            } else {
                coroutineStart = 2;
            }
            CoroutineContext f = CoroutineBuildersKt.foldCopies(coroutineContext2, coroutineContext, true);
            CoroutineDispatcher coroutineDispatcher = Dispatchers.Default;
            if (f != coroutineDispatcher) {
                if (f.get(ContinuationInterceptor.Key) == null) {
                f = f.plus(coroutineDispatcher);
                }
            }
            AbstractCoroutine lazyStandaloneCoroutine = coroutineStart == 2 ? new LazyStandaloneCoroutine(f, block) : new StandaloneCoroutine(f, true, 1);
            lazyStandaloneCoroutine.start(coroutineStart, lazyStandaloneCoroutine, block);
            k2InfoActivity.logView.postDelayed(this, 500L);
            return;
            }
            case 24:
            ((ViewDragHelper) this.target).setDragState(0);
            return;
            case 25:
            try {
                ComponentActivity.superOnBackPressed((ComponentActivity) this.target);
            } catch (IllegalStateException e) {
                if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                    throw e;
                }
            } catch (NullPointerException e2) {
                if (!TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                    throw e2;
                }
            }
            return;
            case 26: {
            DialogFragment dialogFragment = (DialogFragment) this.target;
            dialogFragment.onDismissListener.onDismiss(dialogFragment.dialog);
            return;
            }
            case 27: {
            Fragment fragment = (Fragment) this.target;
            if (fragment.animationInfo != null) {
                fragment.ensureAnimationInfo().getClass();
            }
            return;
            }
            case 28:
            ((FragmentManager) this.target).execPendingActions(true);
            return;
            default:
            try {
                Controller.execute((Controller) this.target);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            return;
        }
    }

    public TaskDispatcher(int i) {
        kind = i;
    }

    public TaskDispatcher(Object obj, int i) {
        super();
        kind = i;
        target = obj;
    }

    public TaskDispatcher(ServiceHolder dVar, boolean z) {
        super();
        this.kind = 2;
        target = dVar;
    }

    public TaskDispatcher(AnalyticsApp obj, InitMarker marker) {
        super();
        kind = 4;
        target = obj;
    }
}
