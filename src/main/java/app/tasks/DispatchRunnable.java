/*
 * Collects many small deferred actions into one Runnable: the constructor stores a target object
 * and an integer kind, and run() switches on the kind, casts the target to the type that branch
 * expects and acts on it. Kinds 0 to 27 each have their own branch, and any other value falls to
 * the default dropdown branch. A kind must therefore be paired with a target of the matching type,
 * or the cast throws ClassCastException. Several branches finish their work inline, while others
 * only hand it on through a handler post, a frame callback or a store submission.
 */
package app.tasks;

import app.dispatch2.CallbackDispatcher;

import compat.AdListener;
import compat.Chain;

import app.ui.ActivationError;

import tracing.ConfigurationFonts;

import events.EventStore;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.play_billing.V_2;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.CoreService;
import com.daldevan.master.EditMappingAppsActivity;
import com.daldevan.master.K2App;
import com.daldevan.master.ActionRunnable;
import com.daldevan.master.SceneSyncCallback;
import com.daldevan.master.ActionLambda;
import com.daldevan.master.FrameCallbackTask;
import com.lzf.easyfloat.permission.PermissionFragment;
import com.lzf.easyfloat.utils.InputMethodUtils;

import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontProviderHelper;
import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader;
import androidx.emoji2.text.MetadataListReader;
import androidx.emoji2.text.MetadataRepo;

import components.BackgroundCoroutine;
import components.PendingRunnable;
import components.RunnableHelper;

import io.github.beltetia.adb.AdbConnection;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import androidx.fragment.app.FragmentViewLifecycleOwner;
import androidx.fragment.app.Fragment;

import ads.manager.AdManager;

import logging.Logger2;

import app.overlay2.CursorOverlayController;
import app.overlay2.CursorManager;
import app.overlay2.SceneState;

import app.stats.ServiceLocator;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.prefs.PrefsStore;

import app.context.K2AppContext;

import androidx.core.os.TraceCompat;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;

import androidx.core.provider.FontsContractCompat.FontInfo;

import callbacks.IndexedRunnable;

import com.google.android.material.sidesheet.SideSheetBehavior.StateSettlingTracker;

import androidx.customview.widget.ViewDragHelper;

import lease.LeaseSlot;
import lease.LeaseInfo;

import timing.TimerState;

import dropdown.DropdownHolder;
import dropdown.DropdownDelegate;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). It is final, so an instance always performs the same action
     * each time it runs.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on. No branch checks its type first, so a
     * mismatch with kind fails at the cast.
     */
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only case 20 reads this. It stays false when SDK initialization throws, so the
        // main-thread follow-up still receives a result.
        boolean sdkReady = false;
        // Only case 1 reads this, as a flag. It is cleared unless the device runs API 26 or 27,
        // which picks the reflective relaunch over recreate().
        int relaunch = 1;
        switch (this.kind) {
            case 0:
                PermissionFragment.a((PermissionFragment) this.target);
                return;
            case 1:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone, so no branch recreates it.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // On API 28 and above the plain recreate() call is used, with no reflection.
                    if (sdkInt >= 28) {
                        Class<?> activityClass = Chain.activityClass;
                        activity.recreate();
                        return;
                    }
                    Class<?> activityClass = Chain.activityClass;
                    // API 26 and 27 need the relaunch request through the activity thread
                    boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
                    Method method = Chain.recreateMethod;
                    // On API 26 or 27 a missing recreateMethod skips the whole reflective path and
                    // falls through to the plain recreate() at the end. Below API 26 the path
                    // continues because needsRelaunch is false.
                    if (!needsRelaunch || method != null) {
                        // At least one of these two reflected members must have been found, or the
                        // code goes straight to the plain recreate().
                        if (Chain.performStopMethod != null || Chain.mLaunchedField != null) {
                            try {
                                Object token = Chain.mActivityRecord.get(activity);
                                // If either reflected read returns null, plain recreate() is used
                                // instead of posting anything.
                                if (token == null) {
                                    activity.recreate();
                                    return;
                                }
                                Object activityThread = Chain.mToken.get(activity);
                                if (activityThread == null) {
                                    activity.recreate();
                                    return;
                                }
                                Application application = activity.getApplication();
                                // The listener is registered before any relaunch starts, so it is
                                // in place for the lifecycle callbacks the recreation triggers.
                                AdListener adListener = new AdListener(activity);
                                application.registerActivityLifecycleCallbacks(adListener);
                                Handler handler = Chain.mHandler;
                                handler.post(new V_2(adListener, 11, token));
                                if (sdkInt != 26 && sdkInt != 27) {
                                    relaunch = 0;
                                }
                                // Example: on API 27 with recreateMethod present, relaunch stays 1
                                // and the method is invoked reflectively with the token and fixed
                                // arguments. On API 24 relaunch becomes 0 and recreate() is called
                                // inside the same guarded block.
                                if (relaunch != 0) {
                                    try {
                                        method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        return;
                                    } finally {
                                        // The finally clause posts this follow-up even if the
                                        // reflective call throws, so it is queued on both paths.
                                        handler.post(new IndexedRunnable(application, 14, adListener));
                                    }
                                } else {
                                    try {
                                        activity.recreate();
                                        return;
                                    } finally {
                                        handler.post(new IndexedRunnable(application, 14, adListener));
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    activity.recreate();
                    return;
                }
                return;
            case 2:
                ActivationError activationError = (ActivationError) this.target;
                activationError.getClass();
                ((EventStore) activationError.store).submit(new CallbackDispatcher(activationError, 5));
                return;
            case 3:
                ((CarouselLayoutManager) this.target).U0();
                return;
            case 4:
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) this.target;
                Intrinsics.checkNotNullParameter(lifecycleOwner, "this$0");
                // ON_PAUSE is sent only when no activity is resumed. Example: resumedCounter 0 and
                // startedCounter 1 sends ON_PAUSE but not ON_STOP.
                if (lifecycleOwner.resumedCounter == 0) {
                    lifecycleOwner.pauseSent = true;
                    lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP requires both that nothing is started and that a pause was already sent,
                // so stop is never dispatched ahead of pause.
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycleOwner.stopSent = true;
                    return;
                }
                return;
            case 5:
                ((com.google.android.material.timepicker.e_2) this.target).n();
                return;
            case 6:
                RecyclerView recyclerView = (RecyclerView) this.target;
                Intrinsics.checkNotNullParameter(recyclerView, "$this_calculateAndSetHeight");
                Adapter adapter = recyclerView.getAdapter();
                // With no adapter the layout is left unchanged. An empty adapter sets the height
                // to 0.
                if (adapter != null) {
                    int itemCount = adapter.getItemCount();
                    int totalHeight = 0;
                    // A fresh holder is created and bound for every position, so the cost grows
                    // with the item count. Example: three items measuring 40, 40 and 60 give a
                    // height of 140.
                    for (int position = 0; position < itemCount; position++) {
                        ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
                        adapter.bindViewHolder(holder, position);
                        View view = holder.itemView;
                        // Each item is measured at the list's current width, so the list must
                        // already be laid out for the width to be meaningful.
                        view.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                        totalHeight += view.getMeasuredHeight();
                    }
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    layoutParams.height = totalHeight;
                    recyclerView.setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 7:
                ConnectionActivity connectionActivity = (ConnectionActivity) this.target;
                connectionActivity.showLoadingDialog();
                connectionActivity.logScriptingState();
                return;
            case 8:
                CoreService context = (CoreService) this.target;
                Object cursorLock = CursorManager.LOCK;
                CursorManager cursorManager = ServiceLocator.getCursorManager();
                Context applicationContext = context.getApplicationContext();
                // Looks for a context in order: the service's application context, then the cursor
                // manager's stored context, then the app-wide context. If all three are null,
                // nothing happens.
                if (applicationContext == null) {
                    applicationContext = cursorManager.appContext;
                    if (applicationContext == null) {
                        K2App k2App = K2App.instance;
                        applicationContext = K2AppContext.getContext();
                        if (applicationContext == null) {
                            return;
                        }
                    }
                } else {
                    cursorManager.getClass();
                }
                String cursorImagePath = PrefsStore.getString(applicationContext, "cursor_image_path");
                // The overlay label changes only when the preference exists and an overlay
                // controller is present. Otherwise the old label stays.
                if (cursorImagePath != null) {
                    CursorOverlayController cursorOverlayController = cursorManager.cursorOverlay;
                    if (cursorOverlayController != null) {
                        cursorOverlayController.label = cursorImagePath;
                        return;
                    }
                    return;
                }
                return;
            case 9:
                EditMappingAppsActivity editMappingAppsActivity = (EditMappingAppsActivity) this.target;
                Intrinsics.checkNotNullParameter(editMappingAppsActivity, "this$0");
                View progressView = editMappingAppsActivity.progressBar;
                // If progressBar was never assigned, this throws the uninitialized-property
                // exception instead of silently doing nothing.
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
            case 10:
                K2App instance = K2App.instance;
                K2App app = (K2App) this.target;
                Intrinsics.checkNotNullParameter(app, "this$0");
                // The work itself is deferred to the next frame via the posted frame callback
                // rather than run here.
                Choreographer.getInstance().postFrameCallback(new FrameCallbackTask(app, 0));
                return;
            case 11:
                ((ActionLambda) this.target).invoke();
                return;
            case 12:
                InputMethodUtils.b((EditText) this.target);
                return;
            case 13:
                FontRequestMetadataLoader fontRequestLoader = (FontRequestMetadataLoader) this.target;
                // The callback is checked under the lock first, so the font fetch is skipped when
                // there is already no one to notify.
                synchronized (fontRequestLoader.lock) {
                    if (fontRequestLoader.callback == null) {
                        return;
                    }
                }
                try {
                    FontInfo fontInfo = fontRequestLoader.fetchFont();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (fontRequestLoader.lock) {
                        }
                    }
                    // Any nonzero result code throws, and the catch below turns it into a failure
                    // report on the callback.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MetadataRepo metadataRepo;
                    int traceState = ConfigurationFonts.initMarker;
                    // The trace sections are closed in finally blocks, so they stay balanced even
                    // when typeface creation or metadata reading throws.
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    try {
                        FontProviderHelper typefaceFactory = fontRequestLoader.typefaceFactory;
                        typefaceFactory.getClass();
                        TraceCompat.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceCompat.impl.createFromFontInfo(fontRequestLoader.context, new FontInfo[]{fontInfo}, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = TypefaceCompatUtil.mapFile(fontRequestLoader.context, fontInfo.uri);
                        // Both the typeface and the mapped font file are required. If either one
                        // is missing, the failure path runs.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        try {
                            metadataRepo = new MetadataRepo(typeface, MetadataListReader.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock, because it may have been cleared
                    // while the font was being loaded.
                    synchronized (fontRequestLoader.lock) {
                        com.bumptech.glide.e_2 loadCallback = fontRequestLoader.callback;
                        if (loadCallback != null) {
                            loadCallback.z(metadataRepo);
                        }
                    }
                    // cleanUp() runs on both the success and failure paths, after the callback has
                    // been notified.
                    fontRequestLoader.cleanUp();
                    return;
                } catch (Throwable error) {
                    synchronized (fontRequestLoader.lock) {
                        com.bumptech.glide.e_2 failedCallback = fontRequestLoader.callback;
                        if (failedCallback != null) {
                            failedCallback.y(error);
                        }
                    }
                    fontRequestLoader.cleanUp();
                    return;
                }
            case 14:
                BackgroundCoroutine backgroundCoroutine = (BackgroundCoroutine) this.target;
                backgroundCoroutine.invalidateOptionsMenu();
                return;
            case 15:
                PendingRunnable pendingRunnable = (PendingRunnable) this.target;
                Runnable runnable = pendingRunnable.runnable;
                // This is a run-once slot: the runnable is cleared after it runs, so a second run
                // does nothing. If the runnable throws, the field is not cleared.
                if (runnable != null) {
                    runnable.run();
                    pendingRunnable.runnable = null;
                    return;
                }
                return;
            case 16:
                RunnableHelper.runPending((RunnableHelper) this.target);
                return;
            case 17:
                AdbConnection.a((AdbConnection) this.target);
                return;
            case 18:
                View inputView = (View) this.target;
                // The input method manager is obtained from the view's own context, then asked to
                // show the keyboard for this view.
                inputView.getContext().getSystemService(InputMethodManager.class).showSoftInput(inputView, 1);
                return;
            case 19:
                Fragment fragment = (Fragment) this.target;
                FragmentViewLifecycleOwner owner = fragment.viewLifecycleOwner;
                // The saved state is restored into the view lifecycle owner's controller. Clearing
                // savedState afterwards means any later restore receives null.
                Bundle bundle = fragment.savedState;
                owner.savedStateController.performRestore(bundle);
                fragment.savedState = null;
                return;
            case 20:
                AdManager adManager = (AdManager) this.target;
                Intrinsics.checkNotNullParameter(adManager, "this$0");
                // Only Exception is caught here. The result, true or the default false, is always
                // posted to the main handler for the follow-up.
                try {
                    sdkReady = adManager.initializeSdk();
                } catch (Exception exception) {
                    Logger2.error("AdManager initializeSdkInternal failed", exception);
                }
                adManager.mainHandler.post(new ActionRunnable(sdkReady, adManager));
                return;
            case 21:
                ((SceneSyncCallback) this.target).invoke(SceneState.stateHolder, SceneState.cachedName);
                return;
            case 22:
                ((SceneSyncCallback) this.target).invoke(SceneState.currentScenes, SceneState.currentSceneName);
                return;
            case 23:
                LinearLayout linearLayout = (LinearLayout) this.target;
                Intrinsics.checkNotNullParameter(linearLayout, "$container");
                // Asks the container's parents to scroll the container's full bounds into view.
                // The false argument requests a non-immediate scroll.
                linearLayout.requestRectangleOnScreen(new Rect(0, 0, linearLayout.getWidth(), linearLayout.getHeight()), false);
                return;
            case 24:
                CursorOverlayController overlayController = (CursorOverlayController) this.target;
                Intrinsics.checkNotNullParameter(overlayController, "this$0");
                overlayController.showing = false;
                return;
            case 25:
                // settlingPosted is cleared first, so a new settle can be posted while this one is
                // still handled.
                StateSettlingTracker sideSheetDragHelper = (StateSettlingTracker) this.target;
                sideSheetDragHelper.settlingPosted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetDragHelper.behavior;
                ViewDragHelper viewDragHelper = sideSheetBehavior.i;
                // While the drag helper is still settling, the same target state is posted again
                // to continue on a later frame. Otherwise x is called with the target state, but
                // only when h equals 2.
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    sideSheetDragHelper.settleToState(sideSheetDragHelper.targetState);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(sideSheetDragHelper.targetState);
                    return;
                } else {
                    return;
                }
            case 26:
                LeaseSlot leaseSlot = (LeaseSlot) this.target;
                // elapsedRealtime is monotonic and keeps counting during sleep, so lease timing is
                // not affected by wall-clock changes.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                TimerState timerState = leaseSlot.timerState;
                timerState.update(elapsedRealtime);
                // retryCount is reset only when no lease is current and shouldRetry accepts the
                // expiry reason. A present lease, or a refused retry, leaves the count as it was.
                if (((LeaseInfo) timerState.current) == null && leaseSlot.shouldRetry("lease_expired_retry")) {
                    leaseSlot.retryCount = 0;
                    return;
                }
                return;
            case 27:
                ((DropdownHolder) this.target).setShown(true);
                return;
            default:
                DropdownDelegate dropdownDelegate = (DropdownDelegate) this.target;
                // Reads the popup's actual visibility and stores it twice: once through
                // setPopupShowing and once in wasShowing, so both match it.
                boolean isPopupShowing = dropdownDelegate.dropdown.isPopupShowing();
                dropdownDelegate.setPopupShowing(isPopupShowing);
                dropdownDelegate.wasShowing = isPopupShowing;
                return;
        }
    }
}
