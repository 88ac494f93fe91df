/*
 * Runs a foreground Android service that takes ownership of the controller's active activation
 * session and mirrors that session's state in a status notification whose buttons either broadcast
 * back to ActivationActionReceiver or open an activity. startSession launches the service with a
 * START_SESSION intent. onStartCommand resets any earlier stopped state, enters the foreground,
 * checks that notifications can be shown, and claims the session under the controller's lock. It
 * then starts polling and enqueues a timeout task with SlotChannel. notifyState posts
 * refreshNotification on the main handler, which maps the shown phase to text, actions, progress
 * and an alert key, throttles and deduplicates, posts through SlotChannel, and on a terminal phase
 * pulls the user back, posts a separate failure notice and begins ending the session. sessionId,
 * stopped and sessionEnding act as shared gates, so the teardown paths in stopSession and
 * onDestroy must clear or set them consistently.
 */
package com.daldevan.master.activation;

import app.executors.NotificationHelper;

import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationCompat.BigTextStyle;


import kotlin.collections.CollectionsKt;

import app.activation.CallbackHandler;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.app.ServiceCompat;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.PortalActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import logging.Logger2;

import app.startup.ContextTask;

import app.activation.ActivationController;
import app.activation.ActivationEndpoint;
import app.activation.ActivationError;
import app.activation.ActivationEvent;
import app.activation.ActivationListener;
import app.activation.ActivationNotificationModel;
import app.activation.ActivationPhase;
import app.activation.ActivationSession;
import app.activation.ActivationState;
import app.activation.ActivationStep;
import app.activation.ActivationUris;
import app.activation.AppComponentProvider;
import app.activation.ConnectReason;
import app.activation.FailureNoticeMapping;
import app.activation.NotificationStatus;
import app.activation.ProgressMode;
import app.activation.ResultCallback;
import app.activation.RetryAction;
import app.activation.ServiceTask;
import app.activation.StateCallback;
import app.activation.StepIconMapping;

import app.text.MessageFormatter;

import slot.CleanupTask;
import slot.SlotChannel;
import slot.SlotOwner;

import kotlin.collections.builders.ListBuilder;
import kotlin.collections.CollectionsKt;

import app.activation.ReasonLabels;

import kotlin.NoWhenBranchMatchedException;


import locale.ContextHelper;

/**
 * Acts as a SlotOwner whose level is the constant 2 and whose epoch is the owned session id, so
 * SlotChannel can compare this service with other owners.
 */
public final class WirelessActivationService extends Service implements SlotOwner {
    /**
     * After a terminal phase has been handled, restartTask is posted this many milliseconds later.
     */
    private static final long STOP_DELAY_MS = 1250;
    /**
     * Minimum gap between ordinary notification posts. For example, an unforced, non-alerting
     * update 150 ms after the last post is deferred by the remaining 50 ms.
     */
    private static final long MIN_NOTIFY_INTERVAL_MS = 200;
    /**
     * Shared across the process, so each start request id built in startSession gets a distinct
     * number, which ties the start and onStartCommand log lines together.
     */
    public static final AtomicLong requestCounter = new AtomicLong();

    /**
     * Main-looper handler. notifyState, the throttled retry and the delayed restart all run
     * through it, and onDestroy clears everything queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared at restart and just before pulling the user back on success or failure.
     */
    public final AtomicBoolean endNotified = new AtomicBoolean(false);
    /**
     * Re-posted when a refresh is throttled; an older pending copy is removed first, so only one
     * deferred refresh is queued.
     */
    public final ServiceTask refreshTask = new ServiceTask(this, 0);
    /**
     * Posted STOP_DELAY_MS after terminal handling begins, and removed again by stopSession.
     */
    public final ServiceTask restartTask = new ServiceTask(this, 1);
    /**
     * Removed when a new START_SESSION arrives after a stop, so it cannot act on the fresh
     * session.
     */
    public final ServiceTask delayedStopTask = new ServiceTask(this, 2);
    /**
     * Handle returned by startPolling. Each teardown path calls removeOperation on it and drops
     * it.
     */
    public CallbackHandler sessionPoller;
    /**
     * Controller the session was claimed from. It is set only after a successful claim, and is
     * used to record events and to detach this service.
     */
    public ActivationController sessionStore;
    /**
     * Zero means no session is owned. The field is volatile because getEpoch and other callers may
     * read it off the main thread.
     */
    public volatile long sessionId;
    /**
     * Latest session state. refreshNotification ignores it unless its sessionId matches the owned
     * one.
     */
    public volatile ActivationState session;
    /**
     * Last explicit phase. It is kept on screen while the state reports a connection probe.
     */
    public volatile ActivationPhase phase;
    /**
     * While false, stopSession queues the ContextTask cleanup; it is reset to false when a new
     * session starts.
     */
    public volatile boolean cleanupDone;
    /**
     * Reset to false when a new session starts after a stop.
     */
    public volatile boolean pendingRestart;
    /**
     * Set by stopSession, by a failed foreground entry and by onDestroy. It blocks refreshes and
     * repeated stops until the next START_SESSION resets it.
     */
    public boolean stopped;
    /**
     * Once true, refreshNotification returns early, so terminal handling and later updates run at
     * most once per session.
     */
    public boolean sessionEnding;
    /**
     * Cleared by stopSession, so a later START_SESSION enters the foreground again.
     */
    public boolean foregroundActive;
    /**
     * Never reset. After one failed foreground entry, each later onStartCommand returns
     * immediately.
     */
    public boolean foregroundFailed;
    /**
     * Base time for the sinceEntryMs values in the startup logs.
     */
    public long entryTimeMs;
    /**
     * Request id taken from the most recent start intent; used only in logs.
     */
    public String requestId;
    /**
     * Model key of the last posted status notification. An identical unforced, non-alerting update
     * is skipped.
     */
    public String lastNotificationKey;
    /**
     * Alert key that last produced an alert. A key alerts only when it differs from this, so each
     * pairing generation or completion alerts once.
     */
    public String lastAlertText;
    /**
     * Time of the last successful post, measured on the elapsedRealtime clock. It drives the
     * throttle.
     */
    public long lastNotifyMs;
    /**
     * Generation the current reply action was built for. When it changes, the older reply
     * PendingIntent is cancelled.
     */
    public long lastSubmitGeneration;
    /**
     * Locale-wrapped context, or null if wrapping failed. In that case the builders fall back to
     * the service itself.
     */
    public Context localizedContext;

    /**
     * Builds a unique request id and starts the service, as a foreground service on API 26 and
     * above. It returns true when the start call returns normally, and false when it throws; the
     * error is logged and not rethrown.
     */
    public static final boolean startSession(ConnectionActivity activity) {
        String request = MessageFormatter.format(requestCounter.incrementAndGet(), "fgs-");
        Intent intent =
                new Intent(activity, WirelessActivationService.class)
                        .setAction("com.daldevan.master.activation.action.START_SESSION")
                        .putExtra("start_request_id", request);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        Log.d("K2Startup", "WirelessActivationService start request req=" + request);
        // Taken before the start call so the log can report how long the call itself took.
        long startedAt = SystemClock.elapsedRealtime();
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(activity, intent);
            } else {
                activity.startService(intent);
            }
            Log.d("K2Startup", "WirelessActivationService start returned req=" + request
                    + " callMs=" + (SystemClock.elapsedRealtime() - startedAt));
            return true;
        } catch (Throwable throwable) {
            Log.e("K2Startup", "WirelessActivationService start refused req=" + request, throwable);
            Logger2.error("WirelessActivationService could not be started", throwable);
            return false;
        }
    }

    @Override
    public final int getLevel() {
        return 2;
    }

    @Override
    public final long getEpoch() {
        return sessionId;
    }

    /**
     * Enters the foreground before doing anything else. If that fails, the service is already
     * marked stopped and stopping, so locale wrapping and channel registration are skipped.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        entryTimeMs = SystemClock.elapsedRealtime();
        Log.d("K2Startup", "WirelessActivationService onCreate entry api=" + Build.VERSION.SDK_INT);
        if (!enterForeground("onCreate")) {
            return;
        }
        Context localeContext;
        // Locale wrapping is optional. Any failure leaves localizedContext null rather than
        // aborting creation.
        try {
            localeContext = ContextHelper.wrap(this, null);
        } catch (Throwable throwable) {
            Logger2.error("WirelessActivationService locale wrapping failed", throwable);
            localeContext = null;
        }
        localizedContext = localeContext;
        SlotChannel.registerChannel(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A service that could not enter the foreground does no further work.
        if (foregroundFailed) {
            return START_NOT_STICKY;
        }

        // A new session request after a stop resets all per-session fields, so the claim below
        // starts from sessionId 0 with no stale keys, generations or queued delayed stop.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null,
                "com.daldevan.master.activation.action.START_SESSION") && stopped) {
            Logger2.info("WirelessActivationService restarting after a previous session");
            if (sessionPoller != null) {
                sessionPoller.removeOperation();
            }
            sessionPoller = null;
            sessionStore = null;
            sessionId = 0;
            session = null;
            phase = null;
            lastNotificationKey = null;
            lastAlertText = null;
            lastNotifyMs = 0;
            lastSubmitGeneration = 0;
            endNotified.set(false);
            mainHandler.removeCallbacks(delayedStopTask);
            cleanupDone = false;
            pendingRestart = false;
            sessionEnding = false;
            stopped = false;
        }

        // Foreground is re-entered only when it is not active, for example after stopSession
        // cleared foregroundActive.
        if (!foregroundActive && !enterForeground("onStartCommand")) {
            return START_NOT_STICKY;
        }

        requestId = intent != null ? intent.getStringExtra("start_request_id") : null;
        String logRequest = requestId != null ? requestId : "-";
        String logAction = intent != null && intent.getAction() != null ? intent.getAction() : "null";
        Log.d(
                "K2Startup",
                "WirelessActivationService onStartCommand req="
                        + logRequest
                        + " action="
                        + logAction
                        + " sinceEntryMs="
                        + (SystemClock.elapsedRealtime() - entryTimeMs));

        // Intents other than START_SESSION stop the service only when no session is owned; with a
        // session they are ignored.
        if (!Intrinsics.areEqual(intent != null ? intent.getAction() : null,
                "com.daldevan.master.activation.action.START_SESSION")) {
            if (sessionId == 0) {
                Logger2.info("WirelessActivationService started without a session request; stopping");
                stopSession("no_session");
            }
            return START_NOT_STICKY;
        }

        // A duplicate start request keeps the session already owned instead of claiming again.
        if (sessionId != 0) {
            Logger2.info("WirelessActivationService already owns session " + sessionId);
            return START_NOT_STICKY;
        }

        // Without usable notifications the session cannot be shown. The refusal is recorded with
        // session 0 and the lower-cased status name as detail.
        NotificationStatus notificationStatus = NotificationHelper.status(this);
        if (notificationStatus != NotificationStatus.AVAILABLE) {
            String statusText = notificationStatus.name().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(statusText, "toLowerCase(...)");
            Logger2.info("WirelessActivationService refused: notifications unavailable (" + statusText + ")");
            ActivationController component = AppComponentProvider.getComponent(this);
            String statusValue = notificationStatus.name().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(statusValue, "toLowerCase(...)");
            component.recordEvent(0, ActivationEvent.PERMISSION_BLOCKED, statusValue);
            stopSession("notifications_unavailable");
            return START_NOT_STICKY;
        }

        ActivationController component = AppComponentProvider.getComponent(this);
        // A result of zero means the controller has no session for the notification listener.
        long activeSession = component.activeSessionFor(ActivationListener.NOTIFICATION);
        if (activeSession == 0) {
            Logger2.info("WirelessActivationService got no session; stopping");
            stopSession("no_session");
            return START_NOT_STICKY;
        }

        // Claim ownership of the controller's active session unless another service holds it.
        boolean attached;
        // Under the controller's lock, the claim succeeds only if the active session id matches
        // and it has no owner or is already owned by this service. Another owning service, or a
        // session that is no longer active, rejects the claim.
        synchronized (component.lock) {
            ActivationSession active = component.session;
            if (active != null && active.id == activeSession) {
                WirelessActivationService owner = active.service;
                if (owner != null && owner != this) {
                    String message = "activation attachOwner rejected: session " + active.id + " already owned";
                    Intrinsics.checkNotNullParameter(message, "message");
                    Logger2.info(message);
                    attached = false;
                } else {
                    active.service = this;
                    String message = "activation session " + active.id + " owned by WirelessActivationService";
                    Intrinsics.checkNotNullParameter(message, "message");
                    Logger2.info(message);
                    attached = true;
                }
            } else {
                String message = "activation attachOwner rejected: session " + activeSession + " is not active";
                Intrinsics.checkNotNullParameter(message, "message");
                Logger2.info(message);
                attached = false;
            }
        }

        if (!attached) {
            Logger2.info("WirelessActivationService session " + activeSession + " is already owned; stopping");
            stopSession("already_owned");
            return START_NOT_STICKY;
        }

        // These fields are assigned only after the claim succeeds, so a rejected start leaves
        // sessionId at 0.
        sessionStore = component;
        sessionId = activeSession;
        try {
            // Clears the id 2 failure notice from a previous session before the new session's
            // notifications appear.
            NotificationManagerCompat.from(this).cancel(2);
        } catch (Throwable throwable) {
            Logger2.error("WirelessActivationService could not clear the outcome notice", throwable);
        }
        SlotChannel.INSTANCE.claimSlot(this);
        // Callback variant 0 goes to polling; variant 1 below is tied to the timeout task.
        sessionPoller = component.startPolling(new StateCallback(this, 0));
        long timeoutMs = component.config().timeoutMs;
        // A positive timeoutMs is treated as a deadline on the elapsedRealtime clock, and the
        // remaining time is clamped at zero. Otherwise 435000 ms is used. For example, a deadline
        // of 100000 with a current time of 40000 gives 60000, and the task is enqueued with 65000
        // after the 5000 ms margin is added.
        long awaitUntilMs = timeoutMs > 0 ? Math.max(0L, timeoutMs - SystemClock.elapsedRealtime()) : 435000;
        SlotChannel.enqueueTask(
                this,
                activeSession,
                awaitUntilMs + 5000,
                new StateCallback(this, 1));
        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        Logger2.info("WirelessActivationService task removed; session " + sessionId + " continues");
        super.onTaskRemoved(intent);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void notifyState(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        mainHandler.post(() -> refreshNotification(reason, true));
    }

    /**
     * Starts the foreground with notification id 1. It returns true on success, and on any
     * exception marks the service failed and stopped, calls stopSelf and returns false.
     */
    public final boolean enterForeground(String path) {
        // onStartCommand can call this before entryTimeMs is set, so the log timing gets a base
        // here.
        if (entryTimeMs == 0) {
            entryTimeMs = SystemClock.elapsedRealtime();
        }
        try {
            NotificationHelper.ensureChannel(this);
            Notification notification = buildForegroundNotification();
            Log.d("K2Startup", "WirelessActivationService startForeground begin source=" + path);
            // The special-use type is passed only on API 34 and above when that permission is
            // granted. If the typed call throws SecurityException, the untyped call is used
            // instead.
            if (Build.VERSION.SDK_INT >= 34
                    && ContextCompat.checkSelfPermission(this, "android.permission.FOREGROUND_SERVICE_SPECIAL_USE")
                            == PackageManager.PERMISSION_GRANTED) {
                try {
                    startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                } catch (SecurityException securityException) {
                    Log.e("K2Startup", "WirelessActivationService specialUse refused; falling back", securityException);
                    startForeground(1, notification);
                }
            } else {
                startForeground(1, notification);
            }
            foregroundActive = true;
            String logRequest = requestId != null ? requestId : "-";
            Log.d(
                    "K2Startup",
                    "WirelessActivationService startForeground success source="
                            + path
                            + " req="
                            + logRequest
                            + " sinceEntryMs="
                            + (SystemClock.elapsedRealtime() - entryTimeMs));
            return true;
        } catch (Exception exception) {
            foregroundFailed = true;
            foregroundActive = false;
            String logRequest = requestId != null ? requestId : "-";
            long elapsed = SystemClock.elapsedRealtime() - entryTimeMs;
            Log.e(
                    "K2Startup",
                    "WirelessActivationService startForeground failed source="
                            + path
                            + " req="
                            + logRequest
                            + " sinceEntryMs="
                            + elapsed,
                    exception);
            stopped = true;
            stopSelf();
            Logger2.error("WirelessActivationService failed to enter foreground from " + path, exception);
            return false;
        }
    }

    /**
     * Placeholder notification for startForeground, shown until the first status notification
     * replaces it. It is ongoing and shows a chronometer.
     */
    public final Notification buildForegroundNotification() {
        Builder builder = new Builder(this, "wireless_activation");
        builder.setSmallIcon(2131231052);
        builder.setContentTitle(getString(2131886149));
        builder.setContentText(getString(2131886143));
        builder.setPriority(1);
        builder.setOngoing(true);
        builder.setLocalOnly(true);
        builder.setUsesChronometer(true);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        return notification;
    }

    /**
     * Title-only notification. It is used as the public version, which the system shows in place
     * of the full content on a secure lock screen.
     */
    public final Notification buildWaitingNotification(Context context, boolean ongoing) {
        Builder builder = new Builder(this, "wireless_activation");
        builder.setSmallIcon(2131231052);
        builder.setContentTitle(context.getString(2131886144));
        builder.setOngoing(ongoing);
        builder.setLocalOnly(true);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        return notification;
    }

    /**
     * Turns the model into the status notification. Text comes from the localized context, and
     * each listed step becomes an action.
     */
    public final Notification buildStatusNotification(ActivationNotificationModel model, boolean alert) {
        Context effectiveContext = localizedContext != null ? localizedContext : this;
        String text = effectiveContext.getString(model.textRes);
        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");

        Builder builder = new Builder(this, "wireless_activation");
        builder.setSmallIcon(2131231052);
        builder.setContentTitle(effectiveContext.getString(2131886149));
        builder.setContentText(text);
        BigTextStyle style = new BigTextStyle();
        style.bigText(text);
        builder.setStyle(style);
        builder.setContentIntent(buildActivityAction(ConnectionActivity.class));
        builder.setOngoing(model.ongoing);
        // An alerting update sets a badge count of 1 and allows sound or vibration again. Other
        // updates alert only once.
        builder.setOnlyAlertOnce(!alert);
        builder.setPriority(1);
        builder.setLocalOnly(true);
        builder.setPublicVersion(buildWaitingNotification(effectiveContext, true));
        builder.setNumber(alert ? 1 : 0);

        // Only progress ordinals 1 and 2 change the chronometer; other modes keep the builder's
        // default.
        int progressOrdinal = model.progress.ordinal();
        if (progressOrdinal == 1) {
            builder.setUsesChronometer(true);
        } else if (progressOrdinal == 2) {
            builder.setUsesChronometer(false);
        }

        Iterator<ActivationStep> actionIterator = model.actions.iterator();
        while (actionIterator.hasNext()) {
            ActivationStep step = actionIterator.next();
            int labelRes;
            // Labels are chosen by step ordinal across eight cases; any other ordinal throws.
            switch (step.ordinal()) {
                case 0:
                    labelRes = 2131886122;
                    break;
                case 1:
                    labelRes = 2131886120;
                    break;
                case 2:
                    labelRes = 2131886158;
                    break;
                case 3:
                    labelRes = 2131886153;
                    break;
                case 4:
                    labelRes = 2131886124;
                    break;
                case 5:
                    labelRes = 2131886125;
                    break;
                case 6:
                    labelRes = 2131886123;
                    break;
                case 7:
                    labelRes = 2131886121;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            String actionLabel = effectiveContext.getString(labelRes);
            Intrinsics.checkNotNullExpressionValue(actionLabel, "getString(...)");

            int iconRes;
            // The StepIconMapping table is indexed by step ordinal. Entry 2 picks the alternate
            // icon, and everything else uses the default small icon.
            switch (StepIconMapping.$SwitchMap$n5$ActivationPhase[step.ordinal()]) {
                case 2:
                    iconRes = 2131231005;
                    break;
                default:
                    iconRes = 2131231052;
                    break;
            }

            // CANCEL, RETRY_CONNECT and PAIR_AGAIN broadcast to the receiver. OPEN_K2 opens
            // PortalActivity, and the other non-submit steps open ConnectionActivity. A null
            // intent drops that action.
            if (step != ActivationStep.SUBMIT_CODE) {
                PendingIntent pendingIntent =
                        step != ActivationStep.CANCEL
                                        && step != ActivationStep.RETRY_CONNECT
                                        && step != ActivationStep.PAIR_AGAIN
                                ? buildActivityAction(
                                        step == ActivationStep.OPEN_K2 ? PortalActivity.class : ConnectionActivity.class)
                                : buildActionIntent(step, 0L, false);
                if (pendingIntent != null) {
                    builder.addAction(iconRes, actionLabel, pendingIntent);
                }
                continue;
            }

            // The reply action is mutable and carries the model's pairing generation. Without a
            // session, buildActionIntent returns null and the action is omitted.
            PendingIntent submitIntent = buildActionIntent(step, model.pairingGeneration, true);
            if (submitIntent == null) {
                continue;
            }

            // The typed code is returned to the receiver under the key k2act_pair_code in the
            // RemoteInput results.
            RemoteInput remoteInput =
                    new RemoteInput.Builder("k2act_pair_code").setLabel(effectiveContext.getString(2131886139)).build();
            IconCompat actionIcon = iconRes != 0 ? IconCompat.createWithResource(this, iconRes) : null;
            Action replyAction =
                    new Action.Builder(actionIcon, actionLabel, submitIntent).addRemoteInput(remoteInput).build();
            builder.addAction(replyAction);
        }

        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        return notification;
    }

    public final void refreshNotification(String reason, boolean force) {
        // No update is made after a stop, without state, for state from a different session, or
        // once the session is ending.
        if (stopped) {
            return;
        }
        ActivationState current = session;
        if (current == null) {
            return;
        }
        long currentSessionId = this.sessionId;
        if (currentSessionId == 0L || current.sessionId != currentSessionId || sessionEnding) {
            return;
        }
        ActivationPhase shownPhase = this.phase;
        ActivationPhase currentPhase = current.phase;
        // A probe does not replace the visible phase. With no phase shown yet, AwaitingCode is
        // chosen when a pairing endpoint exists, otherwise WaitingSystem.
        boolean probing = currentPhase == ActivationPhase.ProbingConnection;
        ActivationEndpoint endpoint = current.pairingEndpoint;
        // While probing, keep showing the last explicit phase instead of the probe itself.
        if (probing) {
            if (shownPhase == null) {
                shownPhase = endpoint != null ? ActivationPhase.AwaitingCode : ActivationPhase.WaitingSystem;
            }
        } else {
            shownPhase = currentPhase;
        }
        // Without an endpoint the generation is 0, and no reply action is offered.
        long generation = endpoint != null ? endpoint.generation : 0L;
        boolean hasGeneration = generation > 0L;
        long stateId = current.sessionId;
        ActivationError error = current.errorCode;
        ConnectReason connectReason = current.connectReason;
        // Default text, used by the ordinals that do not set their own.
        int textRes = 2131886151;
        List<ActivationStep> actions;
        ProgressMode progress;
        String alertKey;
        // Cases cover ordinals 0 to 12 of the shown phase; any other ordinal throws.
        switch (shownPhase.ordinal()) {
            case 0:
            case 1:
                actions = CollectionsKt.listOf(ActivationStep.CANCEL);
                progress = ProgressMode.INDETERMINATE;
                textRes = 2131886143;
                alertKey = null;
                break;
            case 2:
                actions = CollectionsKt.listOf(ActivationStep.CANCEL);
                progress = ProgressMode.NONE;
                alertKey = null;
                break;
            // The reply action is listed first only when a generation exists, followed by cancel.
            // The alert key combines the session id and generation, so each new generation alerts
            // once, and it does not alert while probing.
            case 3: {
                ListBuilder listBuilder = new ListBuilder();
                if (hasGeneration) {
                    listBuilder.add(ActivationStep.SUBMIT_CODE);
                }
                listBuilder.add(ActivationStep.CANCEL);
                actions = CollectionsKt.build(listBuilder);
                progress = ProgressMode.NONE;
                textRes = 2131886126;
                if (!probing && hasGeneration) {
                    alertKey = MessageFormatter.builder("gen:", stateId, ":").append(generation).toString();
                } else {
                    alertKey = null;
                }
                break;
            }
            case 4:
                actions = CollectionsKt.listOf(ActivationStep.CANCEL);
                progress = ProgressMode.NONE;
                alertKey = null;
                break;
            case 5:
                actions = CollectionsKt.listOf(ActivationStep.CANCEL);
                progress = ProgressMode.INDETERMINATE;
                textRes = 2131886142;
                alertKey = null;
                break;
            case 6:
                // Connecting right after pairing uses different text from other connection
                // attempts.
                textRes = connectReason == ConnectReason.AFTER_PAIRING ? 2131886132 : 2131886131;
                actions = CollectionsKt.listOf(ActivationStep.CANCEL);
                progress = ProgressMode.INDETERMINATE;
                alertKey = null;
                break;
            case 7:
                actions = CollectionsKt.listOf(new ActivationStep[] {ActivationStep.VIEW_PROGRESS, ActivationStep.CANCEL});
                progress = ProgressMode.INDETERMINATE;
                textRes = 2131886145;
                alertKey = null;
                break;
            case 8:
                actions = CollectionsKt.listOf(new ActivationStep[] {ActivationStep.VIEW_PROGRESS, ActivationStep.CANCEL});
                progress = ProgressMode.INDETERMINATE;
                textRes = 2131886150;
                alertKey = null;
                break;
            case 9: {
                // Recover actions map in order: ordinal 0 becomes RETRY_CONNECT and ordinal 1
                // becomes PAIR_AGAIN, and CANCEL is always appended. For example, both recover
                // actions give RETRY_CONNECT, PAIR_AGAIN, CANCEL. Any other ordinal throws.
                textRes = ReasonLabels.messageFor(error, connectReason);
                ListBuilder listBuilder = new ListBuilder();
                for (RetryAction retryAction : (List<RetryAction>) current.recoverActions) {
                    int retryOrdinal = retryAction.ordinal();
                    ActivationStep step;
                    if (retryOrdinal != 0) {
                        if (retryOrdinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        step = ActivationStep.PAIR_AGAIN;
                    } else {
                        step = ActivationStep.RETRY_CONNECT;
                    }
                    listBuilder.add(step);
                }
                listBuilder.add(ActivationStep.CANCEL);
                actions = CollectionsKt.build(listBuilder);
                progress = ProgressMode.STOPPED;
                alertKey = null;
                break;
            }
            case 10:
                // The alert key is built from the session id, so completion alerts once per
                // session.
                actions = CollectionsKt.listOf(ActivationStep.OPEN_K2);
                progress = ProgressMode.STOPPED;
                alertKey = MessageFormatter.format(stateId, "done:");
                textRes = 2131886148;
                break;
            case 11:
                textRes = ReasonLabels.messageFor(error, connectReason);
                actions = CollectionsKt.listOf(new ActivationStep[] {ActivationStep.RESTART, ActivationStep.VIEW_DETAIL});
                progress = ProgressMode.STOPPED;
                alertKey = null;
                break;
            case 12:
                // A missing or CANCELLED error uses fixed text; any other error gets its reason
                // message.
                textRes = error != ActivationError.CANCELLED && error != null
                        ? ReasonLabels.messageFor(error, connectReason)
                        : 2131886128;
                actions = CollectionsKt.listOf(ActivationStep.RESTART);
                progress = ProgressMode.STOPPED;
                alertKey = null;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The generation is carried only when a reply action is listed, so buildActionIntent
        // compares generations only for the reply action.
        long pairingGeneration = actions.contains(ActivationStep.SUBMIT_CODE) ? generation : 0L;
        // Ongoing follows the state's own phase, not the held phase, so a terminal state makes the
        // notification dismissible.
        boolean ongoing = !currentPhase.terminal;
        ActivationNotificationModel model = new ActivationNotificationModel(
                current.sessionId, textRes, actions, progress, alertKey, pairingGeneration, ongoing);
        // An alert fires only for a non-null key that differs from the last key that alerted.
        boolean alert = alertKey != null && !alertKey.equals(lastAlertText);
        long now = SystemClock.elapsedRealtime();
        // Throttle ordinary updates; forced, terminal and alerting updates go out at once.
        if (!force && !current.phase.terminal && !alert && now - lastNotifyMs < MIN_NOTIFY_INTERVAL_MS) {
            mainHandler.removeCallbacks(refreshTask);
            mainHandler.postDelayed(refreshTask, MIN_NOTIFY_INTERVAL_MS - (now - lastNotifyMs));
            return;
        }
        // An unchanged model key means the notification already shows this content.
        if (!force && !alert && model.key().equals(lastNotificationKey)) {
            return;
        }
        Notification notification;
        // A build failure is logged and nothing is posted. The keys and timestamp stay unchanged,
        // so the next refresh tries again.
        try {
            notification = buildStatusNotification(model, alert);
        } catch (Throwable throwable) {
            Logger2.error("WirelessActivationService could not build its notification", throwable);
            notification = null;
        }
        // Bookkeeping happens only when SlotChannel reports the post. After a refused post, the
        // same alert can fire on a later refresh.
        if (notification != null && SlotChannel.postNotification(this, this, notification)) {
            lastNotificationKey = model.key();
            lastNotifyMs = now;
            if (alert) {
                lastAlertText = alertKey;
                ActivationController store = sessionStore;
                if (store != null) {
                    // Records the alert with the pairing generation as detail.
                    store.recordEvent(sessionId, ActivationEvent.NOTIFICATION_ALERT,
                            MessageFormatter.format(model.pairingGeneration, "gen="));
                }
            }
        } else if (notification != null) {
            Logger2.info("WirelessActivationService notification not posted reason=" + reason + " phase=" + current.phase);
        }
        // Terminal handling runs after the final status has been posted.
        ActivationPhase endPhase = current.phase;
        if (!endPhase.terminal) {
            return;
        }
        // Only success or failure brings ConnectionActivity forward; other terminal phases do not.
        if (endPhase == ActivationPhase.Succeeded || endPhase == ActivationPhase.Failed) {
            endNotified.set(false);
            pullBackToApp("session_ended phase=" + current.phase);
        }
        // Failure notice text is chosen from the FailureNoticeMapping table by error ordinal, with
        // -1 for a null error. The null error shares text with entries 21 to 23. Entries 7 to 11
        // keep the default text, and any value outside -1 to 23 throws.
        if (current.phase == ActivationPhase.Failed) {
            Context effectiveContext = localizedContext != null ? localizedContext : this;
            ActivationError failure = current.errorCode;
            int mapped = failure == null ? -1 : FailureNoticeMapping.$SwitchMap$n5$RetryAction[failure.ordinal()];
            int noticeRes = 2131886134;
            switch (mapped) {
                case -1:
                case 21:
                case 22:
                case 23:
                    noticeRes = 2131886136;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    noticeRes = 2131886137;
                    break;
                case 5:
                case 6: {
                    ConnectReason failureReason = current.connectReason;
                    // Entries 5 and 6 use their own text only after pairing or on a user retry;
                    // otherwise the default text stays.
                    if (failureReason != ConnectReason.AFTER_PAIRING && failureReason != ConnectReason.USER_RETRY) {
                        break;
                    }
                    noticeRes = 2131886133;
                    break;
                }
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                    noticeRes = 2131886135;
                    break;
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    noticeRes = 2131886138;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            String noticeText = effectiveContext.getString(noticeRes);
            Intrinsics.checkNotNullExpressionValue(noticeText, "getString(...)");
            PendingIntent openIntent = buildActivityAction(ConnectionActivity.class);
            Builder builder = new Builder(this, "wireless_activation");
            builder.setSmallIcon(2131231052);
            builder.setContentTitle(effectiveContext.getString(2131886149));
            builder.setContentText(noticeText);
            BigTextStyle style = new BigTextStyle();
            style.bigText(noticeText);
            builder.setStyle(style);
            builder.setOngoing(false);
            builder.setAutoCancel(true);
            builder.setLocalOnly(true);
            builder.setPublicVersion(buildWaitingNotification(effectiveContext, false));
            builder.setNumber(1);
            // If the activity intent could not be created, the notice has no tap target and no
            // button.
            if (openIntent != null) {
                builder.setContentIntent(openIntent);
                builder.addAction(2131231052, effectiveContext.getString(2131886125), openIntent);
            }
            try {
                // Uses id 2, separate from the foreground id 1, as an auto-cancelling notice. The
                // next session start clears it.
                NotificationManagerCompat.from(this).notify(2, builder.build());
            } catch (Throwable throwable) {
                Logger2.error("WirelessActivationService could not post the failure notice", throwable);
            }
        }
        // Ends the session once. sessionEnding is set first so later refreshes stop at the guard,
        // and the id is captured before any teardown. Polling stops, the controller detaches this
        // service without the destroy flag, and restartTask is scheduled. CleanupTask then runs on
        // SlotChannel's executor with a ResultCallback bound to the ended id.
        if (!sessionEnding) {
            sessionEnding = true;
            long endedSessionId = this.sessionId;
            CallbackHandler poller = this.sessionPoller;
            if (poller != null) {
                poller.removeOperation();
            }
            sessionPoller = null;
            ActivationController store = sessionStore;
            if (store != null) {
                store.detachService(this, false);
            }
            mainHandler.removeCallbacks(refreshTask);
            mainHandler.postDelayed(restartTask, STOP_DELAY_MS);
            ResultCallback callback = new ResultCallback(1, endedSessionId, this);
            Context appContext = getApplicationContext();
            Intrinsics.checkNotNull(appContext);
            // The channel is registered with the application context before its executor is used,
            // as in stopSession.
            SlotChannel.registerChannel(appContext);
            SlotChannel.executor.execute(new CleanupTask(endedSessionId, appContext, callback));
        }
    }

    /**
     * Returns a broadcast PendingIntent for the four receiver steps, or null when no session is
     * owned, the step has no broadcast, or creation throws.
     */
    public final PendingIntent buildActionIntent(
            ActivationStep step, long generation, boolean mutationAllowed) {
        long currentSessionId = sessionId;
        if (currentSessionId == 0) {
            return null;
        }

        String actionName;
        switch (step) {
            case CANCEL:
                actionName = "com.daldevan.master.activation.action.CANCEL";
                break;
            case RETRY_CONNECT:
                actionName = "com.daldevan.master.activation.action.RETRY";
                break;
            case PAIR_AGAIN:
                actionName = "com.daldevan.master.activation.action.PAIR_AGAIN";
                break;
            case SUBMIT_CODE:
                actionName = "com.daldevan.master.activation.action.SUBMIT_CODE";
                break;
            default:
                return null;
        }

        // A new pairing generation looks up the previous reply intent with FLAG_NO_CREATE, which
        // yields null if none exists, and cancels it. A reply typed into an older notification
        // then cannot be sent. lastSubmitGeneration moves forward even if cancelling fails.
        if (step == ActivationStep.SUBMIT_CODE && generation != lastSubmitGeneration) {
            // A new pairing generation invalidates the reply action built for the previous one.
            long previousGeneration = lastSubmitGeneration;
            if (previousGeneration > 0 && sessionId != 0) {
                Intent staleIntent =
                        new Intent(this, ActivationActionReceiver.class)
                                .setAction("com.daldevan.master.activation.action.SUBMIT_CODE")
                                .setData(
                                        Uri.parse(
                                                ActivationUris.buildUri(
                                                        sessionId,
                                                        previousGeneration,
                                                        "com.daldevan.master.activation.action.SUBMIT_CODE")));
                Intrinsics.checkNotNullExpressionValue(staleIntent, "setData(...)");
                int staleFlags = (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0)
                        | PendingIntent.FLAG_NO_CREATE;
                try {
                    PendingIntent stalePendingIntent =
                            PendingIntent.getBroadcast(this, 0, staleIntent, staleFlags);
                    if (stalePendingIntent != null) {
                        stalePendingIntent.cancel();
                    }
                } catch (Throwable cancelError) {
                    Logger2.error(
                            "WirelessActivationService could not cancel the stale reply action",
                            cancelError);
                }
            }
            lastSubmitGeneration = generation;
        }

        ActivationState currentState = session;
        ActivationEndpoint endpoint =
                currentState != null ? currentState.pairingEndpoint : null;
        // The data URI encodes session, generation and action. Intents that differ in data do not
        // match, so request code 0 does not make different actions or generations overwrite each
        // other.
        Intent pendingIntentWrapper =
                new Intent(this, ActivationActionReceiver.class)
                        .setAction(actionName)
                        .setData(Uri.parse(ActivationUris.buildUri(currentSessionId, generation, actionName)))
                        .putExtra("sessionId", currentSessionId)
                        .putExtra("generation", generation);
        Intrinsics.checkNotNullExpressionValue(pendingIntentWrapper, "putExtra(...)");
        // Host and port are attached only when the generation matches the current endpoint, so an
        // intent for an older generation carries no endpoint.
        if (generation > 0 && endpoint != null && endpoint.generation == generation) {
            pendingIntentWrapper.putExtra("host", endpoint.host);
            pendingIntentWrapper.putExtra("port", endpoint.port);
        }

        // Only the reply action is mutable, because the system has to fill the typed
        // text into it. Every other broadcast action is immutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (mutationAllowed
                        ? (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0)
                        : PendingIntent.FLAG_IMMUTABLE);

        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing intent with the ones
        // built here.
        try {
            return PendingIntent.getBroadcast(this, 0, pendingIntentWrapper, flags);
        } catch (Throwable error) {
            Logger2.error(
                    "WirelessActivationService could not build a " + actionName + " action", error);
            return null;
        }
    }

    /**
     * Uses the hash of the class name as the request code, so the ConnectionActivity and
     * PortalActivity intents do not replace each other. REORDER_TO_FRONT brings an existing
     * instance forward.
     */
    public final PendingIntent buildActivityAction(Class activityClass) {
        Intent intent =
                new Intent(this, activityClass)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        try {
            return PendingIntent.getActivity(
                    this, activityClass.getName().hashCode(), intent, flags);
        } catch (Throwable error) {
            Logger2.error(
                    "WirelessActivationService could not build an activity action", error);
            return null;
        }
    }

    /**
     * Tries to bring ConnectionActivity to the front from the service. The system may refuse the
     * start; a thrown error is only logged.
     */
    public final void pullBackToApp(String reason) {
        Intent intent =
                new Intent(this, ConnectionActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
        try {
            startActivity(intent);
            Logger2.info(
                    "WirelessActivationService pull-back requested session="
                            + sessionId
                            + " reason="
                            + reason
                            + " (allowed or blocked is the system's call; see the BAL_ decision on the START line)");
        } catch (Throwable error) {
            Logger2.error("WirelessActivationService pull-back refused reason=" + reason, error);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopped = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (sessionPoller != null) {
            sessionPoller.removeOperation();
        }
        sessionPoller = null;
        // The owner is checked and cleared under SlotChannel's monitor, so an owner that is not
        // this service is left in place.
        synchronized (SlotChannel.INSTANCE) {
            if (SlotChannel.activeOwner == this) {
                SlotChannel.activeOwner = null;
            }
        }
        if (sessionStore != null) {
            sessionStore.detachService(this, true);
        }
        sessionStore = null;
        sessionId = 0;
    }

    /**
     * Stops at most once until the next START_SESSION. Restart and refresh tasks and polling end
     * first, and the ContextTask cleanup is queued unless cleanupDone is set.
     */
    public final void stopSession(String reason) {
        if (stopped) {
            return;
        }
        stopped = true;
        sessionEnding = true;
        mainHandler.removeCallbacks(restartTask);
        mainHandler.removeCallbacks(refreshTask);
        if (sessionPoller != null) {
            sessionPoller.removeOperation();
        }
        sessionPoller = null;
        // Cleared so that a later START_SESSION enters the foreground again.
        foregroundActive = false;
        Logger2.info(
                "WirelessActivationService stopping reason=" + reason + " session=" + sessionId);
        if (!cleanupDone) {
            Context appContext = getApplicationContext();
            Intrinsics.checkNotNull(appContext);
            SlotChannel.registerChannel(appContext);
            SlotChannel.executor.execute(new ContextTask(appContext, 7));
        }
        try {
            // STOP_FOREGROUND_DETACH leaves the foreground state but keeps the last notification
            // on screen, detached from the service.
            stopForeground(STOP_FOREGROUND_DETACH);
        } catch (Throwable error) {
            Logger2.error("WirelessActivationService stopForeground failed", error);
        }
        stopSelf();
    }
}
