/*
 * Takes the broadcasts fired by the activation notification's buttons and inline reply, and hands
 * each one to the process's ActivationController as a NOTIFICATION-sourced call. Every action
 * first passes the same gate: a controller must exist, and its owned session id must be non-zero
 * and equal to the sessionId extra. A failed gate is logged and, when a controller exists,
 * recorded as a rejected event; when nothing is owned, cleanup is queued instead. The code-reply
 * path checks the typed code before submitting it with the notification's generation. On
 * acceptance it looks up the session's service under the controller lock to tell it the code was
 * accepted.
 */
package com.daldevan.master.activation;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

import logging.AppLog;

import app.activation.ActivationController;
import app.activation.ActivationEvent;
import app.activation.ActivationSession;
import app.activation.ActivationSource;
import app.activation.AppComponentProvider;
import app.activation.SubmitResult;

import session.PairCodeFormat;

import app.startup.ContextTask;

import telemetry.Telemetry;

import text.StringOps;

/**
 * Routes the activation notification's actions (cancel, inline code reply, retry,
 * pair again) to the activation running in this process. An action is only
 * applied when its session id matches the session this process owns.
 */
public final class ActivationActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without an action has nothing to route, so it is dropped before any extras
        // or the controller are read.
        String action = intent.getAction();
        if (action == null) return;
        // Both extras default to 0 when absent, and an id of 0 can never pass the check below,
        // because an owned id of 0 is rejected too.
        long notificationSessionId = intent.getLongExtra("sessionId", 0L);
        long generation = intent.getLongExtra("generation", 0L);
        // With no controller there is nothing to apply the action to, so the only work left is
        // queuing cleanup.
        ActivationController machine = AppComponentProvider.Companion.getComponent();
        if (machine == null) {
            AppLog.debug("activation notification action " + action
                    + " ignored: no activation in this process");
            queueCleanup(context);
            return;
        }
        long owned = machine.ownedSessionId();
        // Example: owned=7 and asked=9 is recorded, counted as rejected_reply and leaves the live
        // session untouched; owned=0 with any asked id is recorded and then queues cleanup instead
        // of counting.
        if (owned == 0L || owned != notificationSessionId) {
            AppLog.debug("activation notification action " + action
                    + " rejected: owned=" + owned + " asked=" + notificationSessionId);
            // Record the rejected reply with the id it asked for.
            machine.recordEvent(notificationSessionId, ActivationEvent.NOTIFICATION_REJECTED,
                    "act=" + StringOps.shortForm(action) + " owned=" + owned);
            if (owned == 0L) {
                // No session is owned any more.
                queueCleanup(context);
                return;
            }
            Telemetry telemetry = Telemetry.INSTANCE;
            Telemetry.track("rejected_reply");
            return;
        }
        switch (action) {
            case "com.daldevan.master.activation.action.RETRY": {
                // The returned flag only shows whether the controller took the retry; it is
                // logged, and the retry counter is bumped either way.
                boolean accepted = machine.retry(notificationSessionId, ActivationSource.NOTIFICATION);
                AppLog.debug("activation notification retry session=" + notificationSessionId
                        + " accepted=" + accepted);
                Telemetry telemetry = Telemetry.INSTANCE;
                Telemetry.track("retry");
                break;
            }
            case "com.daldevan.master.activation.action.CANCEL":
                // Cancel is the only action here that sends no telemetry.
                boolean cancelled = machine.cancel(notificationSessionId, ActivationSource.NOTIFICATION);
                AppLog.debug("activation notification cancel session=" + notificationSessionId
                        + " cancelled=" + cancelled);
                break;
            case "com.daldevan.master.activation.action.PAIR_AGAIN": {
                boolean accepted = machine.pairAgain(notificationSessionId, ActivationSource.NOTIFICATION);
                AppLog.debug("activation notification pair-again session=" + notificationSessionId
                        + " accepted=" + accepted);
                Telemetry telemetry = Telemetry.INSTANCE;
                Telemetry.track("pair_again");
                break;
            }
            case "com.daldevan.master.activation.action.SUBMIT_CODE": {
                // The typed text comes back through RemoteInput under the key k2act_pair_code; a
                // missing bundle or key becomes the empty string rather than null, so the length
                // log and isValid never see null.
                Bundle replies = RemoteInput.getResultsFromIntent(intent);
                CharSequence results = replies == null ? null
                        : replies.getCharSequence("k2act_pair_code");
                String code = results == null ? "" : StringOps.trim(results.toString()).toString();
                // An invalid code is never submitted, and only its length is logged, never its
                // digits.
                if (!PairCodeFormat.INSTANCE.isValid(code)) {
                    AppLog.debug("activation notification code rejected: not six digits (len="
                            + code.length() + ")");
                    Telemetry telemetry = Telemetry.INSTANCE;
                    Telemetry.track("code_invalid");
                    break;
                }
                SubmitResult outcome = machine.submitCode(notificationSessionId, code, generation, 0,
                        ActivationSource.NOTIFICATION);
                AppLog.debug("activation notification code session=" + notificationSessionId
                        + " gen=" + generation + " result=" + outcome);
                Telemetry telemetry = Telemetry.INSTANCE;
                // Locale.ROOT keeps the telemetry name independent of the device language, so
                // ACCEPTED always becomes code_accepted.
                java.util.Locale plain = java.util.Locale.ROOT;
                Telemetry.track("code_" + outcome.name().toLowerCase(plain));
                if (outcome == SubmitResult.ACCEPTED) {
                    // Find the live owner of this session, if any.
                    WirelessActivationService owner = null;
                    // The session's id and service are read together under the controller's lock,
                    // so they come from one snapshot; the owner is called only after the lock is
                    // released.
                    synchronized (machine.lock) {
                        ActivationSession s = machine.session;
                        owner = s != null && s.id == notificationSessionId ? s.service : null;
                    }
                    // If the session ended or changed between submitting and this lookup, the
                    // accepted code is only logged.
                    if (owner == null) {
                        String message = "notification code accepted for session "
                                + notificationSessionId + " with no owner to tell";
                        AppLog.debug(message);
                        break;
                    }
                    // Tell the owner on its own thread; a failure here is only logged.
                    try {
                        // The owner's own sessionId is compared as well, so a service now tied to
                        // a different session is not told about this one.
                        if (notificationSessionId != 0L
                                && notificationSessionId == owner.sessionId) {
                            owner.notifyState("code_accepted");
                        }
                    } catch (Throwable t) {
                        AppLog.error("activation owner threw on an accepted notification code", t);
                    }
                }
                break;
            }
            default:
                // Unknown actions still had to pass the ownership gate above; here they change
                // nothing.
                AppLog.debug("activation notification action ignored: " + action);
                break;
        }
    }

    /** Initializes telemetry and queues the cleanup task on its executor. */
    public static void queueCleanup(Context context) {
        Telemetry telemetry = Telemetry.INSTANCE;
        // The application context is used so the queued task does not hold the receiver's context,
        // which is only valid during onReceive.
        Context applicationContext = context.getApplicationContext();
        Context appContext = applicationContext.getApplicationContext();
        Telemetry.init(appContext);
        ContextTask task = new ContextTask(appContext, 6);
        // The task runs on Telemetry's executor, so queueCleanup returns without waiting for it.
        Telemetry.executor.execute(task);
    }

}
