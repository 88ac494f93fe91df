/*
 * Each instance captures a mode number, a target and a payload, and run casts both objects to the
 * types that mode expects, so a mismatched pair fails with ClassCastException only when the
 * runnable executes. The two-argument constructor fixes mode 21 for guarded setting writes, while
 * the three-argument one takes any mode, and values outside 0 to 22 fall to the
 * development-settings probe. Branches act on state held by their targets, such as the one-shot
 * provider value, the callbacks list or the show-session controller, and several act only while an
 * activity or service is still alive.
 */
package app.di;

import app.activation.ActivationEndpoint;
import app.activation.ActivationState;
import app.activation.DiscoveryListener;
import ads.manager.AdManager;
import app.core.DevSettingsLauncher;
import app.core.SettingsLauncherState;
import app.core.SupportUtils;
import app.executors.MultiComponentHandler;
import executors.FutureSink;
import executors.ThreadConfig;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import futures.SettableResult;
import androidx.core.os.HandlerCompat;
import inject.ResultHolder;
import app.loader.MultiTypeHolder;
import logging.Logger2;
import app.mainthread.AdapterCallback;
import overlay2.AnchorBounds;
import overlay2.AttachStateTracker;
import overlay2.CaptureStatus;
import app.overlay2.FloatGeomManager;
import app.overlay2.GeometryAnchor;
import app.overlay2.GeometryTimeline;
import app.overlay2.IgnoredReason;
import app.overlay2.OverlayHelper;
import app.overlay2.PackageSession;
import overlay2.PairFloatShowCallback;
import app.overlay2.Registered;
import app.overlay2.ShowSessionController;
import app.overlay2.Started;
import slot.SlotResult;
import startup.ReviewCoroutineHelper;
import app.startup.StartupTask;
import app.stats.LiveStreamController;
import stats.ShowSessionDecision;
import tasks.FutureWrapper;
import kotlin.Pair;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.daldevan.master.ActionLambda;
import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.K2InfoActivity;
import com.daldevan.master.PairService;
import com.daldevan.master.PlayerHolder;
import com.daldevan.master.PlayerSession;
import com.daldevan.master.R;
import com.daldevan.master.SplashActivity;
import com.daldevan.master.VipActivity;
import com.daldevan.master.activation.WirelessActivationService;
import com.daldevan.master.adb.AdbDiscovery;
import com.daldevan.master.models.data.PreOrderResponse;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.core.FloatingWindowHelper;
import com.lzf.easyfloat.widget.ParentFrameLayout;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Runs one of several deferred actions, selected by mode, on a target and a payload.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; 21 is set by the two-argument constructor, and any unmatched
     * value takes the default branch.
     */
    public final int mode;
    public final Object target;
    public final Object payload;

    /**
     * Builds a mode-21 runnable whose target is the action and whose payload is the setting key,
     * used only in the failure log.
     */
    public DispatchRunnable(String key, Function0 action) {
        this.mode = 21;
        this.target = (Lambda) action;
        this.payload = key;
    }

    public DispatchRunnable(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            // Publishes a one-shot result: reading the pending handler, clearing it and storing
            // the value all happen under the provider's lock, so nothing can slip in between; a
            // second call finds the value no longer UNSET and throws.
            case 0:
                LogRedactor provider = (LogRedactor) this.target;
                ResultHolder result = (ResultHolder) this.payload;
                if (provider.value != LogRedactor.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                MultiComponentHandler listeners;
                synchronized (provider) {
                    listeners = provider.pending;
                    provider.pending = null;
                    provider.value = result;
                }
                // Throws when no handler was pending.
                listeners.getClass();
                return;
            // Until value exists, results queue in pending; afterwards each result's get is added
            // directly, and the lock keeps this choice and the add atomic.
            case 1:
                Callbacks callbacks = (Callbacks) this.target;
                ResultHolder success = (ResultHolder) this.payload;
                synchronized (callbacks) {
                    if (callbacks.value == null) {
                        callbacks.pending.add(success);
                    } else {
                        callbacks.value.add(success.get());
                    }
                }
                return;
            // Applies the configured priority and the optional StrictMode policy before running
            // the wrapped task, so the task runs under them; a null policy leaves the thread's
            // current policy in place.
            case 2:
                ThreadConfig config = (ThreadConfig) this.target;
                int threadPriority = config.priority;
                // setThreadPriority changes the calling thread, which is the thread running this
                // runnable.
                android.os.Process.setThreadPriority(threadPriority);
                StrictMode.ThreadPolicy policy = config.policy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                Runnable task = (Runnable) this.payload;
                task.run();
                return;
            // Completes the wrapper's sink with the callable's return value, or fails it with the
            // thrown Exception; Errors are not caught and propagate out of run.
            case 3:
                Callable callable = (Callable) this.target;
                FutureWrapper wrapper = (FutureWrapper) this.payload;
                SettableResult sink = (FutureSink) wrapper.future;
                try {
                    Object computed = callable.call();
                    sink.complete(computed);
                    return;
                } catch (Exception e) {
                    sink.fail(e);
                    return;
                }
            // Delivers the loaded typeface to the font request callback on whichever thread runs
            // this.
            case 4:
                FontRequestCallback fontCallback = (FontRequestCallback) this.target;
                Typeface typeface = (Typeface) this.payload;
                fontCallback.onTypefaceLoaded(typeface);
                return;
            // Reports the job as finished; the false argument tells the scheduler not to
            // reschedule it.
            case 5:
                int jobMarker = JobInfoSchedulerService.a;
                JobInfoSchedulerService jobService = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.payload;
                jobService.jobFinished(params, false);
                return;
            // Shows the dialog only while the activity is neither finishing nor destroyed, because
            // a dialog cannot be shown over a window that is going away.
            case 6:
                Activity connection = (ConnectionActivity) this.target;
                if (!connection.isFinishing() && !connection.isDestroyed()) {
                    ((Dialog) this.payload).show();
                    return;
                }
                return;
            // Keeps playback in step with the surface: starts the player when the holder's surface
            // is ready and pauses it otherwise, and does nothing for a missing or unprepared
            // player.
            case 7:
                PlayerSession playerSession = (PlayerSession) this.target;
                PlayerHolder playerHolder = (PlayerHolder) this.payload;
                MediaPlayer mediaPlayer = playerSession.mediaPlayer;
                if (mediaPlayer != null) {
                    if (playerSession.ready) {
                        try {
                            if (playerHolder.surfaceReady) {
                                if (!mediaPlayer.isPlaying()) {
                                    mediaPlayer.start();
                                }
                            } else if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            return;
                        } catch (IllegalStateException e2) {
                            return;
                        }
                    }
                    return;
                }
                return;
            // Writes the formatted message into the device-info text view of the debugging dialog.
            case 8:
                K2InfoActivity infoActivity = (K2InfoActivity) this.target;
                String message = (String) this.payload;
                Dialog dialog = infoActivity.devicesDebuggingDialog;
                if (dialog != null) {
                    ((TextView) dialog.findViewById(R.id.tvDeviceInfo)).setText(OverlayHelper.formatKeyLabel(infoActivity, message));
                    return;
                } else {
                    // The dialog is not yet set, so this raises the uninitialized-property error;
                    // the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("devicesDebuggingDialog");
                    throw null;
                }
            // Applies a state update only if it belongs to the current session: a zero
            // lastActiveMs or a different sessionId drops it entirely.
            case 9:
                PairService pairService = (PairService) this.target;
                ActivationState state = (ActivationState) this.payload;
                Intrinsics.checkNotNullParameter(state, "$state");
                long lastActive = pairService.lastActiveMs;
                if (lastActive != 0 && state.sessionId == lastActive) {
                    // While the service has not requested foreground, copies the pairing
                    // endpoint's value into the floating window's port field, and skips the write
                    // when the text already matches.
                    if (!pairService.foregroundRequested) {
                        ActivationEndpoint endpoint = state.pairingEndpoint;
                        if (endpoint != null) {
                            View floatView = EasyFloat.Companion.getFloatView(pairService.floatTag);
                            EditText portInput = null;
                            if (floatView != null) {
                                portInput = (EditText) floatView.findViewById(R.id.etPairingPort);
                            }
                            if (portInput != null) {
                                String text = String.valueOf(endpoint.value);
                                Editable currentText = portInput.getText();
                                if (!Intrinsics.areEqual(currentText != null ? currentText.toString() : null, text)) {
                                    // The flag is raised only for the programmatic setText and
                                    // lowered in finally, even if setText throws.
                                    pairService.windowShown = true;
                                    try {
                                        portInput.setText(text);
                                    } finally {
                                        pairService.windowShown = false;
                                    }
                                }
                            }
                        }
                    }
                    // Phase ordinals 6, 7, 8 and 10 navigate back; 9 and 11 also show a failure
                    // toast when an error code is present; 12 stops the service; all others do
                    // nothing.
                    switch (state.phase.ordinal()) {
                        case 6:
                        case 7:
                        case 8:
                        case 10:
                            pairService.handleBackNavigation();
                            break;
                        case 9:
                        case 11:
                            if (state.errorCode != null) {
                                Toast.makeText(pairService, pairService.getString(R.string.pair_service_activation_failed), Toast.LENGTH_SHORT).show();
                            }
                            pairService.handleBackNavigation();
                            break;
                        case 12:
                            pairService.stopSelf();
                            break;
                        default:
                            break;
                    }
                    return;
                }
                return;
            // Shows the app-open ad if possible; onDone runs at once when the activity is
            // finishing or destroyed, when no ad is shown, or on any exception, including the
            // uninitialized-manager error thrown below.
            case 10:
                Activity splash = (SplashActivity) this.target;
                ActionLambda onDone = (ActionLambda) this.payload;
                Intrinsics.checkNotNullParameter(splash, "this$0");
                try {
                    if (splash.isFinishing() || splash.isDestroyed()) {
                        onDone.invoke();
                        return;
                    }
                    AdManager adManager = AdManager.instance;
                    if (adManager != null) {
                        // A false result means nothing was displayed, so the flow continues
                        // immediately.
                        boolean shown = adManager.showAd("app_open_spot", splash, new MultiTypeHolder(onDone, 8));
                        if (!shown) {
                            Logger2.info("AdManager SplashAd no show");
                            onDone.invoke();
                            return;
                        }
                        return;
                    }
                    throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                } catch (Exception e3) {
                    Logger2.error("AdManager SplashAd exception in showAdIfAvailable", e3);
                    onDone.invoke();
                    return;
                }
            // Opens the payment completion dialog for the pre-order's id after null-checking both
            // inputs.
            case 11:
                VipActivity vipActivity = (VipActivity) this.target;
                PreOrderResponse response = (PreOrderResponse) this.payload;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                Intrinsics.checkNotNullParameter(response, "$preOrder");
                String orderId = response.getOrderId();
                int constant3 = VipActivity.NO_FLAGS;
                vipActivity.showPaymentCompletionDialog(orderId);
                return;
            // Starts discovery on the target, with the listener as payload.
            case 12:
                AdbDiscovery.startDiscovery((AdbDiscovery) this.target, (DiscoveryListener) this.payload);
                return;
            case 13:
                FloatingWindowHelper.a((FloatingWindowHelper) this.target, (ParentFrameLayout) this.payload);
                return;
            case 14:
                FloatingWindowHelper.b((FloatingWindowHelper.CreateCallback) this.target, (FloatingWindowHelper) this.payload);
                return;
            // Runs the guarded task and releases the helper in finally, so the release happens
            // whether the task returns or throws.
            case 15:
                Runnable guarded = (Runnable) this.payload;
                ReviewCoroutineHelper helper = (ReviewCoroutineHelper) this.target;
                helper.getClass();
                try {
                    guarded.run();
                    return;
                } finally {
                    helper.release();
                }
            // Updates the notification with the reason text, passing true as the second argument.
            case 16:
                AtomicLong counter = WirelessActivationService.requestCounter;
                WirelessActivationService notifyService = (WirelessActivationService) this.target;
                Intrinsics.checkNotNullParameter(notifyService, "this$0");
                String reason = (String) this.payload;
                Intrinsics.checkNotNullParameter(reason, "$reason");
                notifyService.updateNotification(reason, true);
                return;
            // Stops the session named handback_ plus the lower-cased enum name, so a constant
            // named X_Y gives handback_x_y; Locale.ROOT keeps the lowering independent of the
            // device locale.
            case 17:
                WirelessActivationService handbackService = (WirelessActivationService) this.target;
                Intrinsics.checkNotNullParameter(handbackService, "this$0");
                SlotResult slotResult = (SlotResult) this.payload;
                Intrinsics.checkNotNullParameter(slotResult, "$result");
                String lowerCase = slotResult.name().toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String sessionId = "handback_".concat(lowerCase);
                AtomicLong counter2 = WirelessActivationService.requestCounter;
                handbackService.stopSession(sessionId);
                return;
            // Decides whether an anchor geometry change should start or register a show session,
            // then logs the outcome and starts session jobs only when a session was started.
            case 18:
                FloatGeomManager geomManager = (FloatGeomManager) this.target;
                GeometryAnchor anchor = (GeometryAnchor) this.payload;
                ShowSessionController controller = geomManager.tracker;
                boolean ready = geomManager.manager.isReady();
                long elapsedMs = geomManager.manager.elapsedMs();
                controller.getClass();
                PackageSession showSession = controller.activeShow;
                ShowSessionDecision outcome;
                // Ignore reasons are checked in order: no active show, a different show id, a show
                // not yet active, bounds missing or unchanged (not_anchor), and an anchor package
                // that is non-empty and differs from the show's.
                if (showSession == null) {
                    outcome = new IgnoredReason("no_show");
                } else {
                    String ignore;
                    if (showSession.id != anchor.showId) {
                        ignore = "show_changed";
                    } else if (!showSession.active) {
                        ignore = "before_first_ready";
                    } else {
                        AnchorBounds previousBounds = anchor.previous;
                        if (previousBounds != null) {
                            AnchorBounds currentBounds = anchor.current;
                            if (previousBounds.left != currentBounds.left || previousBounds.top != currentBounds.top
                                    || previousBounds.right != currentBounds.right || previousBounds.bottom != currentBounds.bottom) {
                                String anchorPackage = currentBounds.packageName;
                                // A null or empty package name on the anchor does not count as a
                                // mismatch.
                                if (anchorPackage != null && anchorPackage.length() != 0
                                        && !Intrinsics.areEqual(anchor.current.packageName, showSession.packageName)) {
                                    ignore = "package";
                                } else {
                                    ignore = null;
                                }
                            } else {
                                ignore = "not_anchor";
                            }
                        } else {
                            ignore = "not_anchor";
                        }
                    }
                    if (ignore != null) {
                        outcome = new IgnoredReason(ignore);
                    } else if (ready && showSession.lastSeen == elapsedMs) {
                        // Clearing config drops any earlier deferred anchor, since this one is
                        // being handled now.
                        showSession.config = null;
                        outcome = controller.requestSession(showSession, anchor, elapsedMs);
                    } else {
                        showSession.config = anchor;
                        outcome = new IgnoredReason("deferred_to_ready");
                    }
                }
                // Only Started triggers session jobs; Registered and IgnoredReason outcomes are
                // logged, and any other outcome type is dropped silently.
                if (outcome instanceof Started) {
                    GeometryTimeline timeline = ((Started) outcome).session;
                    long endMs = timeline.endMs;
                    long startMs = timeline.startMs;
                    PairFloatShowCallback kind = timeline.source;
                    String describeTransition = FloatGeomManager.describeTransition(anchor);
                    Logger2.info("FloatGeom start show=" + endMs + " session=" + startMs + " kind=" + kind + " anchor=" + describeTransition);
                    geomManager.startSessionJobs(timeline);
                    return;
                }
                if (outcome instanceof Registered) {
                    Logger2.info("FloatGeom anchor registered session=" + ((Registered) outcome).session.id + " anchor=" + FloatGeomManager.describeTransition(anchor));
                    return;
                } else {
                    if (outcome instanceof IgnoredReason) {
                        Logger2.info("FloatGeom anchor ignored=" + ((IgnoredReason) outcome).reason + " anchor=" + FloatGeomManager.describeTransition(anchor));
                        return;
                    }
                    return;
                }
            case 19:
                // Falls back to the compat capture path using the view's context, unless the
                // tracker has already been released.
                AttachStateTracker attachTracker = (AttachStateTracker) this.target;
                CaptureStatus status = (CaptureStatus) this.payload;
                Intrinsics.checkNotNullParameter(attachTracker, "this$0");
                if (!attachTracker.released) {
                    Context context = attachTracker.view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    LiveStreamController.fallBackToCompat(context, status);
                    return;
                }
                return;
            // Posts a StartupTask on the main looper after 5000 ms plus a random 0 to 999 ms,
            // since max(1000, 1) is 1000; from API 28 an async handler is used, whose messages are
            // not held back by sync barriers.
            case 20:
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.target;
                initializer.getClass();
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                int random = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new StartupTask((Context) this.payload, 4), random + 5000);
                return;
            // Invokes the setting write and logs any Exception together with the key instead of
            // letting it escape run.
            case 21:
                Lambda action = (Lambda) this.target;
                String settingKey = (String) this.payload;
                try {
                    ((Function0) action).invoke();
                    return;
                } catch (Exception e4) {
                    Logger2.error("FloatSettingsHelper: Failed to write key=".concat(settingKey), e4);
                    return;
                }
            // Passes the boxed position to the adapter callback unchanged.
            case 22:
                AdapterCallback adapterCallback = (AdapterCallback) this.target;
                Integer position = (Integer) this.payload;
                adapterCallback.invoke(position);
                return;
            // Probes the development-settings intents in list order and records the index of the
            // first one that resolves to an activity; a failure resolving one intent is logged and
            // the next is tried.
            default:
                PackageManager pm = (PackageManager) this.target;
                Context context2 = (Context) this.payload;
                Intrinsics.checkNotNullParameter(context2, "$context");
                // Stays -1 when no intent resolves or the probe itself fails, and is handed to
                // DevSettingsLauncher either way.
                int launched = -1;
                try {
                    ExecutorService executor = SettingsLauncherState.executor;
                    List<Pair> intents = (List<Pair>) SupportUtils.developmentSettingsIntents();
                    for (int index = 0; index < intents.size(); index++) {
                        Pair pair = intents.get(index);
                        Intent value = (Intent) pair.first;
                        try {
                            if (value.resolveActivity(pm) != null) {
                                launched = index;
                                break;
                            }
                        } catch (Throwable th) {
                            Logger2.warn("startDevelopmentSettingsActivity resolve failed: " + th.getMessage());
                        }
                    }
                } catch (Throwable th2) {
                    Logger2.warn("startDevelopmentSettingsActivity probe failed: " + th2.getMessage());
                }
                // The launch is posted to the main looper, so the activity start happens on the
                // main thread whichever thread ran the probe.
                new Handler(Looper.getMainLooper()).post(new DevSettingsLauncher(context2, launched, 1));
                return;
        }
    }
}
