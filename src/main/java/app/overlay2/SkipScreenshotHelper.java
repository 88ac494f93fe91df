/*
 * Keeps a view's surface out of screenshots and capture while LiveStreamController.resolveTier
 * returns 2. registerSurfaceCallback attaches a reflective proxy callback to the view root.
 * applySkipScreenshot finds the root's SurfaceControl, trying the getSurfaceControl getter first
 * and then known fields, and sets setSkipScreenshot on it in a transaction. Both lookups are
 * cached per view-root class in statics on LiveStreamCaptureExclusion, guarded by its lock. Faults
 * go to LiveStreamController.tier, either directly or through a posted DispatchRunnable. release
 * tears everything down once; after that, every entry point returns at once.
 */
package app.overlay2;

import android.content.Context;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewTreeObserver;

import app.anim.ViewAttachListener;
import app.ads.LoaderAdapter;
import app.di.DispatchRunnable;
import logging.Logger;
import app.stats.LiveStreamController;
import app.compat.ForegroundCompat;
import app.surface.SurfaceTransactions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies setSkipScreenshot to the view's surface through reflection. A surface-changed
 * callback registered with `addSurfaceChangedCallback` is preferred; when that callback
 * cannot be reached the flag is re-applied per frame.
 */
public final class SkipScreenshotHelper {

    // Failed setSkipScreenshot attempts tolerated before INVOKE_FAILED is reported.
    private static final int MAX_CALLBACK_FAILURE_COUNT = 5;

    public final View view;
    /**
     * Reposted by setSkipState on each change of skipEnabled and removed in release.
     */
    public final SkipScreenshotTask applyRunnable;
    /**
     * Only ever removed from the view's queue in release.
     */
    public final SkipScreenshotTask removeRunnable;
    /**
     * Unhooked from the view in release.
     */
    public final ViewAttachListener attachStateListener;
    public final SkipScreenshotPreDrawListener preDrawListener;
    /**
     * The invocation handler behind the proxy passed to addSurfaceChangedCallback.
     */
    public final SurfaceCallbackHandler proxyHandler;

    /** The dynamic proxy passed to addSurfaceChangedCallback, or null if not registered. */
    public Object surfaceCallbackProxy;
    /** The view root the proxy was registered on, used to remove the right callback. */
    public Object registeredTarget;

    /**
     * True after a successful setSkipScreenshot call; cleared by registration, by each failure
     * path and by release.
     */
    public boolean skipEnabled;
    /**
     * applySkipScreenshot does nothing while this is false.
     */
    public boolean registered;
    /**
     * Once true it stays true, and register, apply and release all return immediately.
     */
    public boolean released;
    /**
     * Set by logCallbackUnavailable and cleared after a successful registration; while true,
     * applySkipScreenshot re-applies even when skipEnabled is already true.
     */
    public boolean callbackUnavailable;
    /**
     * Counts consecutive failed invokes; a success or a new registration resets it to 0.
     */
    public int failureCount;

    public SkipScreenshotHelper(View view) {
        this.view = view;
        this.preDrawListener = new SkipScreenshotPreDrawListener(this);
        this.removeRunnable = new SkipScreenshotTask(this, 0);
        this.attachStateListener = new ViewAttachListener(this, 5);
        this.applyRunnable = new SkipScreenshotTask(this, 1);
        this.proxyHandler = new SurfaceCallbackHandler(this);
    }

    /** One-time diagnostic for the per-frame fallback path. */
    public final void logCallbackUnavailable(String reason) {
        // Only the first reason is logged and written to the tier until a successful registration
        // clears the flag; two failed registrations in a row give one log line.
        if (callbackUnavailable) {
            return;
        }
        callbackUnavailable = true;
        Logger.info("SkipScreenshotHelper: surface callback unavailable (" + reason + "), re-applying per frame");
        LiveStreamController.tier = CaptureStatus.CALLBACK_REGISTER_FAILED;
    }

    /**
     * Registers the surface-changed callback on the view root, then invalidates the view.
     */
    public final void registerSurfaceCallback() {
        if (released) {
            return;
        }
        // Clearing the skip state makes the next applySkipScreenshot apply the flag again instead
        // of returning early.
        setSkipState(false);
        failureCount = 0;
        // A proxy is registered at most once; later calls while one is held only invalidate the
        // view.
        if (surfaceCallbackProxy == null) {
            try {
                // A null view root skips registration without logging or marking the callback
                // unavailable.
                Object rootObj = LiveStreamCaptureExclusion.fallbackInstance.getViewRootImpl(view);
                if (rootObj != null) {
                    LiveStreamCaptureExclusion backend = LiveStreamCaptureExclusion.fallbackInstance;
                    Class<?> callbackClass = backend.getSurfaceCallbackClass();
                    if (callbackClass == null) {
                        logCallbackUnavailable("callback interface not found");
                    } else {
                        // Both the add and the remove method must be reachable before anything is
                        // registered, so that unregisterSurfaceCallback can later take the proxy
                        // off.
                        Method adder = backend.getSurfaceCallbackMethod(rootObj.getClass(), true);
                        if (adder == null) {
                            logCallbackUnavailable("addSurfaceChangedCallback not reachable");
                        } else if (backend.getSurfaceCallbackMethod(rootObj.getClass(), false) == null) {
                            logCallbackUnavailable("removeSurfaceChangedCallback not reachable");
                        } else {
                            Object proxy = Proxy.newProxyInstance(
                                    callbackClass.getClassLoader(),
                                    new Class[]{callbackClass},
                                    proxyHandler);
                            // The proxy and its target are stored only after invoke succeeds; if
                            // it throws, both fields stay null and the next call tries again.
                            adder.invoke(rootObj, proxy);
                            surfaceCallbackProxy = proxy;
                            registeredTarget = rootObj;
                            callbackUnavailable = false;
                        }
                    }
                }
            } catch (Throwable th) {
                logCallbackUnavailable("registration threw " + th.getClass().getSimpleName());
            }
        }
        // Runs on every non-released call, whether or not a callback was registered.
        view.invalidate();
    }

    /**
     * Per-frame path: marks the view's surface as skipped for screenshots. After
     * MAX_CALLBACK_FAILURE_COUNT failed attempts INVOKE_FAILED is reported.
     */
    public final void applySkipScreenshot() {
        if (released || !registered) {
            return;
        }
        // With the flag applied and the callback available there is nothing to do; with the
        // callback unavailable, every call goes on to re-apply the flag.
        if (skipEnabled && !callbackUnavailable) {
            return;
        }
        if (released) {
            return;
        }
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Only tier 2 with a view attached to a window goes further; any other tier returns
        // without touching the skip state.
        int previousTier = LiveStreamController.resolveTier(context);
        if (previousTier != 2 || !view.isAttachedToWindow()) {
            return;
        }
        LiveStreamCaptureExclusion backend = LiveStreamCaptureExclusion.fallbackInstance;
        Method skipScreenshotMethod = backend.getSkipScreenshotMethod();
        // Without the reflective method the state is cleared and NO_METHOD is posted through a
        // DispatchRunnable on the view's queue rather than written to the tier directly.
        if (skipScreenshotMethod == null) {
            CaptureStatus fault = CaptureStatus.NO_METHOD;
            setSkipState(false);
            DispatchRunnable task = new DispatchRunnable(this, 19, fault);
            view.post(task);
            return;
        }
        Object viewRoot = backend.getViewRootImpl(view);
        LoaderAdapter surfaceLookup;
        if (viewRoot == null) {
            // A LoaderAdapter serves here as a pair: the SurfaceControl first, or null with a
            // CaptureStatus second.
            surfaceLookup = new LoaderAdapter(null, 6, CaptureStatus.NO_VIEW_ROOT);
        } else {
            // First try the view root's getSurfaceControl() method, cached per view root class.
            SurfaceControl control;
            // The getter is looked up again only when the view-root class changes. The lock guards
            // the shared statics, which every helper instance reads.
            synchronized (backend) {
                Class<?> rootClass = viewRoot.getClass();
                if (!Intrinsics.areEqual(LiveStreamCaptureExclusion.getterOwnerClass, rootClass)) {
                    LiveStreamCaptureExclusion.getterOwnerClass = rootClass;
                    LiveStreamCaptureExclusion.surfaceControlGetter =
                            LiveStreamCaptureExclusion.findMethod(rootClass, "getSurfaceControl");
                }
                Method getter = LiveStreamCaptureExclusion.surfaceControlGetter;
                if (getter == null) {
                    control = null;
                } else {
                    try {
                        Object value = getter.invoke(viewRoot);
                        if (value instanceof SurfaceControl) {
                            control = (SurfaceControl) value;
                        } else {
                            control = null;
                        }
                        // A non-SurfaceControl result, an invalid control or a thrown exception
                        // all count as no control, which sends the lookup on to the field path.
                        if (control == null || !control.isValid()) {
                            control = null;
                        }
                    } catch (Throwable ignored) {
                        control = null;
                    }
                }
            }
            if (control != null) {
                surfaceLookup = new LoaderAdapter(control, 6, null);
            } else {
                // Then fall back to reading a SurfaceControl field, cached per view root class.
                SurfaceControl fieldControl;
                // The labelled block lets a found control leave early through break lookup with
                // fieldControl set.
                lookup: {
                    synchronized (backend) {
                        Class<?> rootClass = viewRoot.getClass();
                        // A cached field is reused only for the same root class and only if it
                        // still yields a valid control; otherwise the cache is reset and the names
                        // are scanned again.
                        if (Intrinsics.areEqual(LiveStreamCaptureExclusion.fieldOwnerClass, rootClass)) {
                            Field cachedField = LiveStreamCaptureExclusion.surfaceControlField;
                            if (cachedField != null) {
                                try {
                                    Object value = cachedField.get(viewRoot);
                                    if (value instanceof SurfaceControl) {
                                        fieldControl = (SurfaceControl) value;
                                    } else {
                                        fieldControl = null;
                                    }
                                    if (fieldControl == null || !fieldControl.isValid()) {
                                        fieldControl = null;
                                    }
                                } catch (Throwable ignored) {
                                    fieldControl = null;
                                }
                                if (fieldControl != null) {
                                    break lookup;
                                }
                            }
                        }
                        LiveStreamCaptureExclusion.fieldOwnerClass = rootClass;
                        LiveStreamCaptureExclusion.surfaceControlField = null;
                        String[] fieldNames = LiveStreamCaptureExclusion.SURFACE_CONTROL_FIELD_NAMES;
                        // Only the first two names are tried; the first one whose value is a valid
                        // SurfaceControl is cached for this root class.
                        for (int i = 0; i < 2; i++) {
                            Field field = LiveStreamCaptureExclusion.findField(rootClass, fieldNames[i]);
                            if (field != null) {
                                try {
                                    Object value = field.get(viewRoot);
                                    if (value instanceof SurfaceControl) {
                                        fieldControl = (SurfaceControl) value;
                                    } else {
                                        fieldControl = null;
                                    }
                                    if (fieldControl == null || !fieldControl.isValid()) {
                                        fieldControl = null;
                                    }
                                } catch (Throwable ignored) {
                                    fieldControl = null;
                                }
                                if (fieldControl != null) {
                                    LiveStreamCaptureExclusion.surfaceControlField = field;
                                    break lookup;
                                }
                            }
                        }
                        // When no field works, the cached field stays null for this class, so the
                        // next call with the same root class rescans the names.
                        fieldControl = null;
                    }
                }
                if (fieldControl != null) {
                    surfaceLookup = new LoaderAdapter(fieldControl, 6, null);
                } else {
                    surfaceLookup = new LoaderAdapter(null, 6, CaptureStatus.NO_SURFACE_CONTROL);
                }
            }
        }
        SurfaceControl surface = (SurfaceControl) surfaceLookup.first;
        if (surface == null) {
            CaptureStatus fault = (CaptureStatus) surfaceLookup.second;
            // A null surface without a recorded fault still reports NO_SURFACE_CONTROL.
            if (fault == null) {
                fault = CaptureStatus.NO_SURFACE_CONTROL;
            }
            setSkipState(false);
            // Here the fault goes to the tier directly, not through a posted task.
            LiveStreamController.tier = fault;
            return;
        }
        AttachedSurfaceControl rootSurface = view.getRootSurfaceControl();
        SurfaceControl.Transaction skipTransaction = ForegroundCompat.newTransaction();
        boolean applied = false;
        try {
            // Sets the skip flag to true for this surface in a fresh transaction.
            skipScreenshotMethod.invoke(skipTransaction, surface, true);
            // With a root surface, the transaction is handed to SurfaceTransactions.applyTo and
            // marked applied. Without one, it is applied directly and NO_ROOT_SURFACE is recorded,
            // but the skip state is still set to true.
            if (rootSurface != null) {
                SurfaceTransactions.applyTo(rootSurface, skipTransaction);
                applied = true;
            } else {
                skipTransaction.apply();
                LiveStreamController.tier = CaptureStatus.NO_ROOT_SURFACE;
            }
            failureCount = 0;
            setSkipState(true);
        } catch (Throwable failure) {
            // Failures 1 to 4 are only logged. The fifth and every later consecutive failure
            // clears the state and posts INVOKE_FAILED.
            failureCount++;
            Logger.error("SkipScreenshotHelper setSkipScreenshot failed (#" + failureCount + "/" + MAX_CALLBACK_FAILURE_COUNT + ")", failure);
            if (failureCount >= MAX_CALLBACK_FAILURE_COUNT) {
                CaptureStatus fault = CaptureStatus.INVOKE_FAILED;
                setSkipState(false);
                DispatchRunnable task = new DispatchRunnable(this, 19, fault);
                view.post(task);
            }
        } finally {
            // A transaction handed to the root surface is not closed here.
            if (!applied) {
                try {
                    skipTransaction.close();
                } catch (Throwable closeFailure) {
                    Logger.error("SkipScreenshotHelper failed to close unused transaction", closeFailure);
                }
            }
        }
    }

    public final void setSkipState(boolean value) {
        // Only a real change of state posts anything. Removing first keeps at most one
        // applyRunnable pending.
        if (skipEnabled == value) {
            return;
        }
        skipEnabled = value;
        view.removeCallbacks(applyRunnable);
        view.post(applyRunnable);
    }

    /**
     * Removes the listeners and the surface callback. Does not call setSkipScreenshot(false).
     */
    public final void release() {
        if (released) {
            return;
        }
        // Set before any teardown, so a call made again during teardown returns at once.
        released = true;
        view.removeCallbacks(removeRunnable);
        view.removeCallbacks(applyRunnable);
        view.removeOnAttachStateChangeListener(attachStateListener);
        ViewTreeObserver observer = view.getViewTreeObserver();
        // A dead observer can no longer hold the listener, so removal is skipped.
        if (observer.isAlive()) {
            try {
                observer.removeOnPreDrawListener(preDrawListener);
            } catch (Throwable removeError) {
                Logger.error("SkipScreenshotHelper failed to remove pre-draw listener", removeError);
            }
        }
        unregisterSurfaceCallback();
        // Assigned directly instead of through setSkipState, so applyRunnable is not posted again
        // after release.
        skipEnabled = false;
    }

    public final void unregisterSurfaceCallback() {
        Object proxy = surfaceCallbackProxy;
        if (proxy == null) {
            return;
        }
        Object target = registeredTarget;
        // Both fields are cleared before removal is tried, so a failed removal is not retried with
        // the same proxy.
        surfaceCallbackProxy = null;
        registeredTarget = null;
        if (target == null) {
            return;
        }
        try {
            // The remover is looked up for the target's class; if it cannot be found, the proxy is
            // dropped without being removed.
            Method remover = LiveStreamCaptureExclusion.fallbackInstance.getSurfaceCallbackMethod(target.getClass(), false);
            if (remover != null) {
                remover.invoke(target, proxy);
            }
        } catch (Throwable removeError) {
            Logger.error("SkipScreenshotHelper failed to remove surface callback", removeError);
        }
    }
}
