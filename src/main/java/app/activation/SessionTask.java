/*
 * Runs one of two delayed jobs. Mode 0 is a phase deadline for an activation session: it does
 * nothing when the session, phase or attempt number has changed, and otherwise either marks and
 * cancels the in-flight attempt or moves the session to a failed or cancelled state according to
 * the phase. Mode 1 asks the slot coordinator to yield a slot for a session, retries once against
 * an active lease after a rejection, records an acknowledged claim and passes the result to the
 * callback.
 */
package app.activation;

import android.content.Context;
import android.os.SystemClock;

import actions.ActivationActions;
import kotlin.collections.EmptyList;
import com.daldevan.master.ActionLambda;
import kotlin.jvm.functions.Function1;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;
import logging.Logger;
import preflight.PreflightFailures;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import slot.QueryState;
import slot.SlotClaim;
import slot.SlotCoordinator;
import slot.SlotResult;

/** Mode 0 handles an activation session deadline; mode 1 requests a slot yield and reports the result to a callback. */
public final class SessionTask implements Runnable {
    public final int mode;
    /**
     * Holds the controller in mode 0 and the Context in mode 1.
     */
    public final Object target;
    public final long sessionId;
    /**
     * Holds the phase the deadline was armed for in mode 0 and the result callback in mode 1.
     */
    public final Serializable callback;
    /**
     * In mode 0 the state's attempt number when armed; in mode 1 a delay in milliseconds added to
     * the current elapsed time.
     */
    public final long attempt;

    public SessionTask(Context context, long sessionId, long attempt, Function1 callback) {
        this.mode = 1;
        this.target = context;
        this.sessionId = sessionId;
        this.attempt = attempt;
        this.callback = (Lambda) callback;
    }

    public SessionTask(ActivationController controller, long sessionId, ActivationPhase phase, long attempt) {
        this.mode = 0;
        this.target = controller;
        this.sessionId = sessionId;
        this.callback = phase;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                ActivationController controller = (ActivationController) this.target;
                long j = this.sessionId;
                ActivationPhase phase = (ActivationPhase) this.callback;
                long j2 = this.attempt;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Cancellable cancellable = null;
                synchronized (controller.lock) {
                    ActivationSession activationSession = controller.session;
                    // A deadline armed for a replaced session, or for an earlier phase or attempt,
                    // is stale and does nothing.
                    if (activationSession == null || activationSession.id != j) {
                        return;
                    }
                    ActivationState activationState = controller.state;
                    if (activationState.phase != phase || activationState.attempt != j2) {
                        return;
                    }
                    long jElapsedRealtime = SystemClock.elapsedRealtime();
                    long j3 = activationSession.deadline;
                    // The session deadline counts as passed only when it is at least 1 and not
                    // later than now, so a deadline of 0 or less never counts. For example
                    // deadline=5000 with now=6000 is expired, while deadline=0 is not.
                    boolean z = 1 <= j3 && j3 <= jElapsedRealtime;
                    Attempt attempt = activationSession.attempt;
                    if (attempt != null) {
                        // A passed session deadline wins with SESSION_EXPIRED; otherwise the phase
                        // decides: Pairing gives PAIR_TIMEOUT, ProbingConnection and Connecting
                        // give CONNECT_TIMEOUT, RunningCommand gives SHELL_OPEN_TIMEOUT, any other
                        // phase SESSION_EXPIRED. ResultTask reads this code when the cancelled
                        // attempt reports back.
                        attempt.failureCode = z ? ActivationError.SESSION_EXPIRED : phase == ActivationPhase.Pairing ? ActivationError.PAIR_TIMEOUT : phase == ActivationPhase.ProbingConnection ? ActivationError.CONNECT_TIMEOUT : phase == ActivationPhase.Connecting ? ActivationError.CONNECT_TIMEOUT : phase == ActivationPhase.RunningCommand ? ActivationError.SHELL_OPEN_TIMEOUT : ActivationError.SESSION_EXPIRED;
                        String str = "activation session " + activationSession.id + " deadline in phase=" + phase + " attempt=" + j2 + " kind=" + attempt.kind + " code=" + attempt.failureCode + "; cancelling";
                        Intrinsics.checkNotNullParameter(str, "message");
                        Logger.info(str);
                        // The log line above still shows CONNECT_TIMEOUT, but a probe cancelled
                        // before the session deadline keeps no failure code, so if it reports
                        // cancellation ResultTask ends the session instead of calling failConnect.
                        if (phase == ActivationPhase.ProbingConnection && !z) {
                            attempt.failureCode = null;
                        }
                        cancellable = attempt.cancellation;
                    } else if (z) {
                        ActivationController.transition$default(controller, activationSession, ActivationPhase.Cancelled, ActivationError.SESSION_EXPIRED, null, null, null, 56);
                    } else if (phase == ActivationPhase.Preparing) {
                        ActivationPreflightResult activationPreflightResult = ActivationPreflightResult.READY;
                        controller.failPreparing(activationSession, PreflightFailures.failure("timeout"));
                    } else if (phase != ActivationPhase.Connecting || !activationSession.pairingRequested) {
                        if (phase == ActivationPhase.WaitingK2Ready) {
                            // Passes the command result kept on the controller state along with
                            // the failure.
                            controller.failWithResult(activationSession, ActivationError.K2_READY_TIMEOUT, EmptyList.INSTANCE, activationState.commandResult);
                        } else if (phase == ActivationPhase.WaitingSystem || phase == ActivationPhase.AwaitingCode || phase == ActivationPhase.RecoveryChoice) {
                            ActivationController.transition$default(controller, activationSession, ActivationPhase.Cancelled, ActivationError.INTERACTION_EXPIRED, null, null, null, 56);
                        } else {
                            String str2 = "activation session " + activationSession.id + " deadline in phase=" + phase + " with nothing in flight";
                            Intrinsics.checkNotNullParameter(str2, "message");
                            Logger.info(str2);
                        }
                    } else {
                        controller.failWithRecovery(activationSession, ActivationError.CONNECT_DISCOVERY_TIMEOUT, ActivationActions.recoveryActions(RetryAction.RETRY_CONNECT));
                    }
                }
                // Cancel outside the lock.
                if (cancellable != null) {
                    cancellable.cancel();
                }
                return;
            default:
                Context context = (Context) this.target;
                long j8 = this.sessionId;
                long j9 = this.attempt;
                Function1 function1 = (Function1) this.callback;
                SlotCoordinator slotCoordinator = SlotCoordinator.INSTANCE;
                // A cached active core id is used first; otherwise the queried state supplies it,
                // and if that is missing too the callback gets UNKNOWN without any request.
                String str3 = SlotCoordinator.activeCoreId;
                SlotResult slotResultRequestSlot = SlotResult.UNKNOWN;
                if (str3 == null) {
                    QueryState queryStateQueryState = SlotCoordinator.queryState(context);
                    str3 = queryStateQueryState == null ? null : queryStateQueryState.coreInstanceId;
                    if (str3 == null) {
                        SlotCoordinator.runSafely("yield_callback", new ActionLambda(function1, slotResultRequestSlot));
                        return;
                    }
                }
                AtomicLong atomicLong = SlotCoordinator.revisionCounter;
                long jIncrementAndGet = atomicLong.incrementAndGet();
                // The delay is clamped to 0 .. 600000 ms (10 min) before being added to now: -5
                // adds 0, 30000 adds 30000 and 900000 adds 600000.
                long jElapsedRealtime = SystemClock.elapsedRealtime() + (j9 < 0 ? 0L : j9 <= 600000L ? j9 : 600000L);
                slotResultRequestSlot = SlotCoordinator.requestSlot$default(slotCoordinator, context, "com.daldevan.master.notify.SLOT_YIELD", str3, jIncrementAndGet, j8, jElapsedRealtime, 0L, 64);
                // After a rejection the state is queried again: no state gives UNKNOWN, an
                // inactive lease keeps REJECTED, and an active lease is retried once with its
                // current core id, a new revision and the lease's revision.
                if (slotResultRequestSlot == SlotResult.REJECTED) {
                    QueryState queryStateQueryState2 = SlotCoordinator.queryState(context);
                    if (queryStateQueryState2 == null) {
                        slotResultRequestSlot = SlotResult.UNKNOWN;
                    } else if (!queryStateQueryState2.leaseActive) {
                        slotResultRequestSlot = SlotResult.REJECTED;
                    } else {
                        str3 = queryStateQueryState2.coreInstanceId;
                        jIncrementAndGet = atomicLong.incrementAndGet();
                        slotResultRequestSlot = SlotCoordinator.requestSlot(context, "com.daldevan.master.notify.SLOT_YIELD", str3, jIncrementAndGet, j8, jElapsedRealtime, queryStateQueryState2.leaseRevision);
                    }
                }
                if (slotResultRequestSlot == SlotResult.ACKED) {
                    // An acknowledged request is remembered as the current claim, holding the core
                    // id, revision and session id actually sent.
                    SlotCoordinator.callbackRef = new SlotClaim(str3, jIncrementAndGet, j8);
                }
                // Both exits of this mode hand the result to the callback through runSafely.
                SlotCoordinator.runSafely("yield_callback", new ActionLambda(function1, slotResultRequestSlot));
                return;
        }
    }
}
