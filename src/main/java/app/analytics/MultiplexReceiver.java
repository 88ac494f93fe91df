/*
 * Routes Android broadcasts to one of several owners through a single BroadcastReceiver subclass:
 * the int kind fixed at construction picks a branch of onReceive, and the Object target is cast to
 * the type that branch expects. Branches 0 to 7 each run a narrow check on the intent and then
 * hand it to their owner, such as a measurement trigger notice, a mapping-file change, a
 * hybrid-mode status, a shortcut, a float status, a connectivity change or a preflight change.
 * Every other kind runs a slot protocol between processes. SlotState holds the lease, the
 * per-request results and the closed revisions, while SlotCoordinator counts generations,
 * schedules retries and sends replies.
 */
package app.analytics;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import app.account.MembershipViewModel;
import app.account.SessionStore;
import app.di.DispatchRunnable;
import app.dispatch.TaskDispatcher;
import app.startup.PreflightStatus;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.e4_2;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.AppDetailSettingsActivity;
import com.daldevan.master.CoreService;
import com.daldevan.master.HybridModeTestActivity;
import com.daldevan.master.HybridModeTestRunnable;
import com.daldevan.master.K2InfoActivity;
import com.daldevan.master.PortalActivity;
import common.FloatState;
import logging.Logger2;
import receiver.IntentHandler;
import slot.SlotCoordinator;
import slot.SlotDenied;
import slot.SlotGranted;
import slot.SlotLease;
import slot.SlotMap;
import slot.SlotResult;
import slot.SlotRetryRunnable;
import state.SlotState;
import com.bumptech.glide.manager.RequestTracker;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * One receiver class shared by several owners: {@code kind} selects the behaviour
 * and {@code target} holds the owner it acts on.
 */
public final class MultiplexReceiver extends BroadcastReceiver {

    /**
     * Selects the branch of onReceive; values 0 to 7 have their own case and any other value falls
     * through to the slot protocol handler.
     */
    public final int kind;
    /**
     * Owner the chosen branch acts on; it must be of the type that branch casts to, or the cast
     * throws ClassCastException when a broadcast reaches that cast.
     */
    public final Object target;

    /**
     * Pairs an owner with a branch number; nothing here checks that the two match, so a mismatch
     * only shows when a broadcast arrives.
     */
    public MultiplexReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Does its work inline on the delivering thread; branches that need another thread hand
     * runnables to the UI thread, the measurement scheduler or the slot handler instead.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                MeasurementService service = (MeasurementService) this.target;
                // A null intent, a null action and an unrecognised action each log their own
                // warning and stop, so the three cases can be told apart in the log.
                if (intent == null) {
                    MeasurementLog log = service.log;
                    // The log is checked for initialisation each time before it is written to,
                    // here and in the checks below.
                    MeasurementService.checkInitialized(log);
                    log.warning.write("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    MeasurementLog log = service.log;
                    MeasurementService.checkInitialized(log);
                    log.warning.write("App receiver called with null action");
                    return;
                }
                if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    MeasurementLog log = service.log;
                    MeasurementService.checkInitialized(log);
                    log.warning.write("App receiver called with unknown action");
                    return;
                }
                // e4_2.a() is called on every notice with the expected action, before the flag
                // check and whether or not the flag is enabled.
                e4_2.a();
                // Trigger notices are acted on only when the TRIGGER_NOTIFICATIONS flag is
                // enabled; otherwise the broadcast is accepted without logging.
                if (service.config.isEnabled(null, MeasurementFlags.TRIGGER_NOTIFICATIONS)) {
                    MeasurementLog log = service.log;
                    MeasurementService.checkInitialized(log);
                    log.verbose.write("App receiver notified triggers are available");
                    MeasurementScheduler scheduler = service.scheduler;
                    MeasurementService.checkInitialized(scheduler);
                    // Dispatcher kind 5, with the service as its target, is posted to the
                    // scheduler, so its work runs from there rather than inside onReceive.
                    TaskDispatcher taskDispatcher = new TaskDispatcher(5);
                    taskDispatcher.target = service;
                    scheduler.post(taskDispatcher);
                    return;
                }
                return;
            case 1:
                // A null intent is dropped here, so the handler only ever receives a non-null one.
                if (intent != null) {
                    ((IntentHandler) this.target).handle(intent);
                    return;
                }
                return;
            case 2:
                // The action is read null-safely, so a null intent does not throw at this point;
                // the intent is dereferenced only inside the branch.
                if (Intrinsics.a(intent != null ? intent.getAction() : null, "com.daldevan.master.MAPPING_FILE_CHANGED")) {
                    String packageName = intent.getStringExtra("packageName");
                    AppDetailSettingsActivity activity = (AppDetailSettingsActivity) this.target;
                    AppValue appValue = activity.app;
                    // If the activity's app field is still unset, Intrinsics.j is called and then
                    // null is thrown, which raises a NullPointerException if j returns.
                    if (appValue == null) {
                        Intrinsics.j("app");
                        throw null;
                    }
                    // Only a change for the package this activity shows triggers a refresh;
                    // changes for other packages, or a missing packageName extra, are ignored.
                    if (Intrinsics.a(packageName, appValue.packageName)) {
                        activity.refreshLocalMappings();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // getBooleanExtra defaults to true, so a status change without an isOn extra is
                // ignored, and only an explicit false goes on.
                if (Intrinsics.a(intent != null ? intent.getAction() : null, "com.daldevan.master.HYBRID_MODE_TESTING_STATUS_CHANGED") && !intent.getBooleanExtra("isOn", true)) {
                    HybridModeTestActivity activity2 = (HybridModeTestActivity) this.target;
                    // When the active flag is false, no runnable is queued.
                    if (activity2.active) {
                        activity2.runOnUiThread(new HybridModeTestRunnable(activity2, 4));
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // The shortcut is logged even when it is null, so broadcasts that carried no
                // shortcut extra still leave a log line.
                String shortcut = intent != null ? intent.getStringExtra("shortcut") : null;
                Logger2.info("onReceive BroadcastReceiver: " + shortcut);
                if (shortcut != null) {
                    K2InfoActivity k2InfoActivity = (K2InfoActivity) this.target;
                    // The shortcut string travels to the UI thread inside DispatchRunnable kind 8.
                    k2InfoActivity.runOnUiThread(new DispatchRunnable(k2InfoActivity, 8, shortcut));
                    return;
                }
                return;
            case 5:
                Intrinsics.e(context, "context");
                Intrinsics.e(intent, "intent");
                // A missing status extra ends the branch without logging.
                String status = intent.getStringExtra("status");
                if (status != null) {
                    PortalActivity pa = (PortalActivity) this.target;
                    try {
                        // FloatState.valueOf needs the exact constant name, so a lower-case "show"
                        // throws, for example; membership is refreshed only when the state is Show
                        // and SessionStore reports VIP as active.
                        if (FloatState.valueOf(status) == FloatState.Show && SessionStore.isVipActive(pa)) {
                            MembershipViewModel membershipViewModel = pa.apiViewModel;
                            // throw null raises a NullPointerException, which the catch below does
                            // not handle, so an unset apiViewModel leaves onReceive with that
                            // exception.
                            if (membershipViewModel == null) {
                                Intrinsics.j("apiViewModel");
                                throw null;
                            }
                            membershipViewModel.refreshMembership(pa);
                        }
                    } catch (IllegalArgumentException e) {
                        // Only IllegalArgumentException is caught, so an unknown status name is
                        // logged with the raw string and the broadcast is otherwise ignored.
                        Logger2.error("Invalid FloatStatus received: ".concat(status), e);
                    }
                    return;
                }
                return;
            case 6:
                j2.b connectivityMonitor = (j2.b) this.target;
                // The previous value of c is kept so that only a real change, false to true or
                // true to false, is logged and acted on; a repeat broadcast with the same result
                // does nothing.
                boolean wasConnected = connectivityMonitor.c;
                connectivityMonitor.c = j2.b.k(context);
                if (wasConnected != ((j2.b) this.target).c) {
                    // Level 3 is Log.DEBUG, so the change is written only when that tag is
                    // loggable at debug level.
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + ((j2.b) this.target).c);
                    }
                    j2.b monitor = (j2.b) this.target;
                    J1_2 listener = monitor.b;
                    // Only a change to true goes through the request loop; a change to false
                    // returns after the getClass call with no further effect.
                    if (monitor.c) {
                        // The loop runs while holding the monitor of the RequestManager found in
                        // listener.c, so no other code that locks on that manager can interleave
                        // with it.
                        synchronized (((RequestManager) listener.c)) {
                            RequestTracker tracker = (RequestTracker) listener.b;
                            // The loop walks Util.snapshot of the tracker's request set rather
                            // than the set itself.
                            Iterator it = ((ArrayList) Util.snapshot((Set) tracker.requests)).iterator();
                            while (it.hasNext()) {
                                m2.c_2 request = (m2.c_2) it.next();
                                // Requests for which both l() and i() return false are cleared; a
                                // tracker that is not paused then calls k() on each one, while a
                                // paused tracker adds it to pendingRequests instead.
                                if (!request.l() && !request.i()) {
                                    request.clear();
                                    if (!tracker.paused) {
                                        request.k();
                                    } else {
                                        ((ArrayList) tracker.pendingRequests).add(request);
                                    }
                                }
                            }
                        }
                        return;
                    }
                    listener.getClass();
                    return;
                }
                return;
            // Any broadcast in this branch, whatever its intent, is passed on to the preflight
            // status as a plain change signal.
            case 7:
                ((PreflightStatus) this.target).onChange();
                return;
            // Every kind not listed above, including negative values, is treated as the slot
            // coordinator.
            default:
                Intrinsics.e(context, "context");
                Intrinsics.e(intent, "intent");
                SlotCoordinator slotCoordinator = (SlotCoordinator) this.target;
                // Only protocol version 1 is handled; a missing extra reads as 0, and the
                // broadcast is then dropped without a reply.
                int intExtra = intent.getIntExtra("slot_protocol", 0);
                if (intExtra == 1) {
                    String requestId = intent.getStringExtra("slot_request");
                    // Without a request id no reply can be addressed, so the broadcast is dropped.
                    if (requestId != null) {
                        String coreInstance = intent.getStringExtra("slot_core_instance");
                        // A missing core instance becomes an empty string, so the equals checks
                        // below never meet null.
                        if (coreInstance == null) {
                            coreInstance = "";
                        }
                        // Missing numeric extras read as 0; a yield without slot_yield_until, for
                        // example, has a deadline of 0, which is never after the current uptime,
                        // so it is denied as expired.
                        long ownerEpoch = intent.getLongExtra("slot_owner_epoch", 0L);
                        long revision = intent.getLongExtra("slot_revision", 0L);
                        long session = intent.getLongExtra("slot_session", 0L);
                        long yieldUntil = intent.getLongExtra("slot_yield_until", 0L);
                        long expectedRevision = intent.getLongExtra("slot_expected_revision", 0L);
                        // One uptime reading serves every check and deadline in this broadcast, so
                        // a lease refresh and a grant's end time are measured from the same
                        // instant.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        String slotAction = intent.getAction();
                        if (slotAction != null) {
                            // Each label is paired with an equals check on the full action text,
                            // so a matching hash with different text returns without a reply, and
                            // unknown actions hit the default case and return without a reply.
                            int hashCode = slotAction.hashCode();
                            Handler handler = slotCoordinator.handler;
                            SlotState slotState = slotCoordinator.state;
                            switch (hashCode) {
                                case -1689664251:
                                    // Restore is granted only to the current core instance, and
                                    // only while no lease is active after refresh; its result is
                                    // not stored in the results map, so each repeated request is
                                    // evaluated afresh.
                                    if (slotAction.equals("com.daldevan.master.notify.SLOT_RESTORE")) {
                                        slotState.getClass();
                                        SlotResult restoreResult;
                                        if (!coreInstance.equals((String) slotState.coreInstance)) {
                                            restoreResult = new SlotDenied("instance");
                                        } else {
                                            slotState.refresh(elapsedRealtime);
                                            if ((SlotLease) slotState.lease != null) {
                                                restoreResult = new SlotDenied("lease_active");
                                            } else {
                                                restoreResult = new SlotGranted();
                                            }
                                        }
                                        if (restoreResult instanceof SlotGranted) {
                                            // A grant raises the generation before the hint is
                                            // posted; if posting fails, the reply becomes
                                            // post_failed, but the generation stays raised.
                                            slotCoordinator.generation++;
                                            if (!slotCoordinator.postHint("peer_exit")) {
                                                restoreResult = new SlotDenied("post_failed");
                                            }
                                        }
                                        slotCoordinator.reply(requestId, restoreResult);
                                        return;
                                    }
                                    return;
                                case 297222399:
                                    // Query never checks the core instance and always replies with
                                    // accepted set to true, reporting the coordinator's own
                                    // instance and the current lease after refresh.
                                    if (slotAction.equals("com.daldevan.master.notify.SLOT_QUERY")) {
                                        slotState.refresh(elapsedRealtime);
                                        SlotLease queryLease = (SlotLease) slotState.lease;
                                        // Without a lease, epoch, revision and session are all
                                        // sent as 0 next to slot_lease_active false, so only that
                                        // flag tells a lease-free reply apart from a lease at
                                        // revision 0.
                                        Intent ack = new Intent("com.daldevan.master.notify.SLOT_ACK").putExtra("slot_request", requestId).putExtra("slot_accepted", true).putExtra("slot_core_instance", slotCoordinator.coreInstance).putExtra("slot_lease_active", queryLease != null).putExtra("slot_owner_epoch", queryLease != null ? queryLease.ownerEpoch : 0L).putExtra("slot_revision", queryLease != null ? queryLease.revision : 0L).putExtra("slot_session", queryLease != null ? queryLease.session : 0L);
                                        Intrinsics.d(ack, "putExtra(...)");
                                        slotCoordinator.send(ack);
                                        return;
                                    }
                                    return;
                                case 304252868:
                                    // Yield hands the lease to the caller for a bounded time; a
                                    // result already stored under the same request id is replayed
                                    // instead of recomputed, so retried broadcasts get the same
                                    // answer.
                                    if (slotAction.equals("com.daldevan.master.notify.SLOT_YIELD")) {
                                        slotState.getClass();
                                        SlotResult yieldResult;
                                        if (!coreInstance.equals((String) slotState.coreInstance)) {
                                            yieldResult = new SlotDenied("instance");
                                        } else {
                                            SlotMap results = (SlotMap) slotState.results;
                                            yieldResult = (SlotResult) results.get(requestId);
                                            if (yieldResult == null) {
                                                // An expired deadline is stored too, so a later
                                                // retry with the same request id stays denied even
                                                // if it carries a fresh deadline.
                                                if (yieldUntil <= elapsedRealtime) {
                                                    yieldResult = new SlotDenied("expired");
                                                    results.put(requestId, yieldResult);
                                                } else {
                                                    slotState.refresh(elapsedRealtime);
                                                    SlotLease yieldLease = (SlotLease) slotState.lease;
                                                    // a granted yield lasts at most ten minutes
                                                    if (yieldLease == null) {
                                                        // With no lease, the caller's epoch is looked up in
                                                        // closedRevisions, and a missing entry counts as 0;
                                                        // with revision 5 closed under epoch 3, a yield at
                                                        // revision 5 is denied and one at revision 6 is
                                                        // granted.
                                                        Long closedRevision = (Long) ((LinkedHashMap) slotState.closedRevisions).get(ownerEpoch);
                                                        if (revision <= (closedRevision == null ? 0L : closedRevision.longValue())) {
                                                            yieldResult = new SlotDenied("closed_lease");
                                                        } else {
                                                            // At an uptime of 1,000,000 ms with a deadline of
                                                            // 2,000,000 ms, the grant ends at 1,600,000 ms,
                                                            // while a deadline of 1,200,000 ms is kept as given.
                                                            yieldResult = new SlotGranted(Math.min(yieldUntil, 600000L + elapsedRealtime));
                                                        }
                                                    } else {
                                                        long leaseEpoch = yieldLease.ownerEpoch;
                                                        long leaseRevision = yieldLease.revision;
                                                        // The current holder can renew its own lease only
                                                        // with a strictly higher revision; a different epoch
                                                        // takes over only by naming the lease's current
                                                        // revision as expectedRevision.
                                                        if (leaseEpoch == ownerEpoch) {
                                                            if (revision <= leaseRevision) {
                                                                yieldResult = new SlotDenied("stale_revision");
                                                            } else {
                                                                yieldResult = new SlotGranted(Math.min(yieldUntil, elapsedRealtime + 600000L));
                                                            }
                                                        } else if (expectedRevision != leaseRevision) {
                                                            yieldResult = new SlotDenied("lease_held");
                                                        } else {
                                                            yieldResult = new SlotGranted(Math.min(yieldUntil, elapsedRealtime + 600000L));
                                                        }
                                                    }
                                                    // A grant replaces the lease with the caller's
                                                    // epoch, revision, session and granted end time, and
                                                    // the result is stored whether it was a grant or a
                                                    // denial.
                                                    if (yieldResult instanceof SlotGranted) {
                                                        slotState.lease = new SlotLease(ownerEpoch, revision, session, ((SlotGranted) yieldResult).until);
                                                    }
                                                    results.put(requestId, yieldResult);
                                                }
                                            }
                                        }
                                        // These steps run for cached grants as well as fresh ones:
                                        // the generation rises, the retry count resets, and a
                                        // retry tagged with this revision is scheduled for the
                                        // grant's end; a grant ending at 1,600,000 ms seen at
                                        // 1,000,000 ms waits 600,000 ms, and an end already in the
                                        // past is clamped to 0.
                                        if (yieldResult instanceof SlotGranted) {
                                            slotCoordinator.generation++;
                                            slotCoordinator.retryCount = 0;
                                            long delay = ((SlotGranted) yieldResult).until - elapsedRealtime;
                                            handler.postDelayed(new SlotRetryRunnable(slotCoordinator, revision), delay >= 0 ? delay : 0L);
                                            Log.d("K2Startup", "slot yielded session=" + session + " rev=" + revision);
                                        }
                                        slotCoordinator.reply(requestId, yieldResult);
                                        return;
                                    }
                                    return;
                                case 638232246:
                                    // Resume differs from yield in three ways: it accepts a
                                    // revision equal to the lease's, it checks the session when
                                    // the epoch matches, and it denies with no_lease when nothing
                                    // is held; results are cached per request id in the same way.
                                    if (slotAction.equals("com.daldevan.master.notify.SLOT_RESUME")) {
                                        slotState.getClass();
                                        SlotResult resumeResult;
                                        if (!coreInstance.equals((String) slotState.coreInstance)) {
                                            resumeResult = new SlotDenied("instance");
                                        } else {
                                            SlotMap results = (SlotMap) slotState.results;
                                            resumeResult = (SlotResult) results.get(requestId);
                                            if (resumeResult == null) {
                                                slotState.refresh(elapsedRealtime);
                                                SlotLease resumeLease = (SlotLease) slotState.lease;
                                                if (resumeLease == null) {
                                                    resumeResult = new SlotDenied("no_lease");
                                                } else {
                                                    long leaseEpoch = resumeLease.ownerEpoch;
                                                    long leaseRevision = resumeLease.revision;
                                                    if (leaseEpoch != ownerEpoch) {
                                                        if (expectedRevision == leaseRevision) {
                                                            resumeResult = new SlotGranted();
                                                        } else {
                                                            resumeResult = new SlotDenied("owner");
                                                        }
                                                    } else if (resumeLease.session != session) {
                                                        resumeResult = new SlotDenied("session");
                                                    } else if (revision < leaseRevision) {
                                                        resumeResult = new SlotDenied("stale_revision");
                                                    } else {
                                                        resumeResult = new SlotGranted();
                                                    }
                                                }
                                                if (resumeResult instanceof SlotGranted) {
                                                    // advance runs only on a grant, and a grant is
                                                    // reached only when resumeLease is non-null.
                                                    slotState.advance(resumeLease, revision);
                                                }
                                                results.put(requestId, resumeResult);
                                            }
                                        }
                                        if (resumeResult instanceof SlotGranted) {
                                            slotCoordinator.generation++;
                                            // As with restore, a failed hint post turns the reply
                                            // into post_failed after the generation has already
                                            // risen.
                                            if (!slotCoordinator.postHint("resume")) {
                                                resumeResult = new SlotDenied("post_failed");
                                            }
                                        }
                                        slotCoordinator.reply(requestId, resumeResult);
                                        return;
                                    }
                                    return;
                                case 1671876432:
                                    // Hint is granted to the current core instance only while no
                                    // lease is active, and the result is cached per request id as
                                    // with yield and resume.
                                    if (slotAction.equals("com.daldevan.master.notify.SLOT_HINT")) {
                                        slotState.getClass();
                                        SlotResult hintResult;
                                        if (!coreInstance.equals((String) slotState.coreInstance)) {
                                            hintResult = new SlotDenied("instance");
                                        } else {
                                            SlotMap results = (SlotMap) slotState.results;
                                            hintResult = (SlotResult) results.get(requestId);
                                            if (hintResult == null) {
                                                slotState.refresh(elapsedRealtime);
                                                if ((SlotLease) slotState.lease != null) {
                                                    hintResult = new SlotDenied("lease_active");
                                                } else {
                                                    hintResult = new SlotGranted();
                                                }
                                                results.put(requestId, hintResult);
                                            }
                                        }
                                        if (hintResult instanceof SlotGranted) {
                                            // The new generation is captured before posting, so
                                            // the retry scheduled below carries this exact value.
                                            long generation = slotCoordinator.generation + 1;
                                            slotCoordinator.generation = generation;
                                            CoreService owner = (CoreService) slotCoordinator.serviceHolder.service;
                                            boolean posted = false;
                                            // The notification is posted only while the owning
                                            // service is in the foreground; its localized context
                                            // is used when set, and otherwise the service itself
                                            // serves as the context.
                                            if (owner.foreground) {
                                                ContextWrapper hintContext = owner.localizedContext;
                                                if (hintContext == null) {
                                                    hintContext = owner;
                                                }
                                                // Any exception from fetching the manager, building
                                                // the notification or notifying is caught and
                                                // logged, which leaves posted false.
                                                try {
                                                    NotificationManager notificationManager = (NotificationManager) owner.getSystemService(NotificationManager.class);
                                                    if (notificationManager != null) {
                                                        // Notification id 1 is reused, so this replaces any
                                                        // earlier notification with that id; pendingNotice
                                                        // is cleared only after notify returns.
                                                        notificationManager.notify(1, CoreService.buildSessionNotification(owner, hintContext));
                                                        owner.pendingNotice = null;
                                                        posted = true;
                                                    }
                                                } catch (Exception e) {
                                                    Logger2.error("CoreService failed to post the session-ended hint", e);
                                                }
                                                if (posted) {
                                                    // Only a posted hint schedules the follow-up, 5,000
                                                    // ms later, tagged with the generation captured
                                                    // above.
                                                    handler.postDelayed(new SlotRetryRunnable(generation, slotCoordinator), 5000L);
                                                }
                                            }
                                            // A failed or skipped post is only logged; the reply
                                            // below still carries the granted result.
                                            if (!posted) {
                                                Log.w("K2Startup", "slot hint could not be posted");
                                            }
                                        }
                                        slotCoordinator.reply(requestId, hintResult);
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Builds the measurement branch directly, the same as passing the service with kind 0.
     */
    public MultiplexReceiver(MeasurementService service) {
        this.kind = 0;
        this.target = service;
    }
}
