/*
 * Runs one blocking backend call for an activation attempt on a worker thread and applies its
 * outcome to the session. Mode 0 pairs with an endpoint using a code, mode 1 connects to an
 * endpoint, and any other mode runs a shell command over an open connection. Each branch calls the
 * backend without the controller lock, turns a thrown exception into a failure outcome, then takes
 * the lock, drops results whose session or attempt is no longer current, clears the session's
 * attempt and lets checkAttempt claim the result before dispatching on the outcome type.
 * Cancellation splits on the attempt's failureCode: a recorded code fails the session, none ends
 * it quietly.
 */
package app.activation;

import actions.ActivationActions;
import app.startup.PendingConnect;
import kotlin.collections.EmptyList;
import logging.Logger;
import kotlin.jvm.internal.Intrinsics;

/** Runs a pairing (mode 0), connect (mode 1) or shell command (other modes), then applies the outcome to the session under the controller's lock. */
public final class ResultTask implements Runnable {
    public final int mode;
    public final ActivationController controller;
    /**
     * Holds the endpoint in modes 0 and 1 and the open connection in command mode.
     */
    public final Object arg;
    /**
     * Holds the pairing code in mode 0, the ConnectReason in mode 1 and the command text
     * otherwise.
     */
    public final Object label;
    public final Attempt attemptState;
    /**
     * Raw timeout, converted by controller.timeoutFor before each backend call.
     */
    public final long timeoutMs;
    /**
     * Id of the session that started the attempt; together with attemptState it is used to tell
     * whether the result is still wanted.
     */
    public final long sessionId;

    /**
     * General constructor for all three modes; j is the timeout and j2 the session id.
     */
    public ResultTask(ActivationController controller, Object arg, String label, Attempt attemptState, long j, long j2, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.arg = arg;
        this.label = label;
        this.attemptState = attemptState;
        this.timeoutMs = j;
        this.sessionId = j2;
    }

    /**
     * Connect-only constructor: mode is fixed to 1 and the reason is stored in label, which the
     * connect branch casts back.
     */
    public ResultTask(ActivationController controller, ActivationEndpoint endpoint, Attempt attemptState, long j, long j2, ConnectReason reason) {
        this.mode = 1;
        this.controller = controller;
        this.arg = endpoint;
        this.attemptState = attemptState;
        this.timeoutMs = j;
        this.sessionId = j2;
        this.label = reason;
    }

    @Override
    public void run() {
        int mode = this.mode;
        ActivationController controller = this.controller;
        switch (mode) {
            case 0:
                ActivationEndpoint endpoint = (ActivationEndpoint) this.arg;
                String code = (String) this.label;
                Attempt attemptState = this.attemptState;
                long j = this.timeoutMs;
                long j2 = this.sessionId;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(code, "$code");
                PairOutcome pairOutcomePair = null;
                try {
                    // Pairing runs outside the lock, so the lock stays free for other session
                    // events while this call blocks.
                    pairOutcomePair = controller.backend.pair(endpoint, code, attemptState.cancellation, controller.timeoutFor(j));
                } catch (Throwable e1) {
                    // Any throwable from the backend becomes a PAIR_FAILED failure, so the result
                    // handling below still runs.
                    pairOutcomePair = new PairFailure(ActivationError.PAIR_FAILED, e1);
                }
                synchronized (controller.lock) {
                    // A null lookup is treated as a stale result: the outcome is logged and
                    // nothing else changes.
                    ActivationSession activationSessionFindSession = controller.findSession(j2, attemptState);
                    if (activationSessionFindSession == null) {
                        String str = "activation stale pair result session=" + j2 + " attempt=" + attemptState.attemptId + " outcome=" + pairOutcomePair;
                        Intrinsics.checkNotNullParameter(str, "message");
                        Logger.info(str);
                        return;
                    }
                    // The finished attempt is cleared from the session before any further
                    // handling, including when checkAttempt claims the result.
                    activationSessionFindSession.attempt = null;
                    // When checkAttempt returns true it has dealt with the result and the outcome
                    // is not examined further.
                    if (controller.checkAttempt(activationSessionFindSession, attemptState, null)) {
                        return;
                    }
                    // PAIRED is a successful pairing. The retried generations are
                    // reset and a connect is scheduled with a 135000 ms (135 s) timeout.
                    if (Intrinsics.areEqual(pairOutcomePair, PairSentinel.PAIRED)) {
                        String str2 = "activation session " + activationSessionFindSession.id + " paired gen=" + endpoint.generation + "; connecting";
                        Intrinsics.checkNotNullParameter(str2, "message");
                        Logger.info(str2);
                        ActivationController.emit$default(controller, activationSessionFindSession, ActivationEvent.PAIR_SUCCESS, null, null, null, null, 60);
                        activationSessionFindSession.retriedGenerations.clear();
                        controller.scheduleConnect(activationSessionFindSession, ConnectReason.AFTER_PAIRING, 135000L, null);
                    } else if (!Intrinsics.areEqual(pairOutcomePair, PairSentinel.STOPPED)) {
                        // A PairFailure is logged with its cause and fails the session with its
                        // code, offering pairing again as the recovery action.
                        if (pairOutcomePair instanceof PairFailure) {
                            String str3 = "activation session " + activationSessionFindSession.id + " pairing failed code=" + ((PairFailure) pairOutcomePair).code;
                            Throwable th = ((PairFailure) pairOutcomePair).cause;
                            Intrinsics.checkNotNullParameter(str3, "message");
                            Logger.error(str3, th);
                            controller.failWithResult(activationSessionFindSession, ((PairFailure) pairOutcomePair).code, ActivationActions.recoveryActions(RetryAction.PAIR_AGAIN), null);
                        }
                    } else {
                        // STOPPED path: a failure code set on the attempt, for example by the
                        // deadline task before it cancels, turns the cancellation into a failure;
                        // with no code it is a plain cancellation that frees resources and ends
                        // the session.
                        ActivationError activationError = attemptState.failureCode;
                        if (activationError != null) {
                            controller.failWithResult(activationSessionFindSession, activationError, ActivationActions.recoveryActions(RetryAction.PAIR_AGAIN), null);
                        } else {
                            String str4 = "activation session " + activationSessionFindSession.id + " pairing cancelled";
                            Intrinsics.checkNotNullParameter(str4, "message");
                            Logger.info(str4);
                            controller.releaseResources(activationSessionFindSession);
                            controller.endSession(activationSessionFindSession);
                        }
                    }
                }
                break;
            case 1:
                ActivationEndpoint endpoint2 = (ActivationEndpoint) this.arg;
                Attempt attemptState2 = this.attemptState;
                long j3 = this.timeoutMs;
                long j4 = this.sessionId;
                ConnectReason reason = (ConnectReason) this.label;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(endpoint2, "$endpoint");
                ConnectOutcome connectOutcomeConnect = null;
                try {
                    // Connect also runs outside the lock; a thrown exception is recorded as
                    // CONNECT_TIMEOUT.
                    connectOutcomeConnect = controller.backend.connect(endpoint2, attemptState2.cancellation, controller.timeoutFor(j3));
                } catch (Throwable e2) {
                    connectOutcomeConnect = new ConnectFailure(ActivationError.CONNECT_TIMEOUT, e2, false);
                }
                synchronized (controller.lock) {
                    ActivationSession activationSessionFindSession2 = controller.findSession(j4, attemptState2);
                    if (activationSessionFindSession2 == null) {
                        // A stale success still opened a connection, so it is closed here before
                        // the result is dropped.
                        if (connectOutcomeConnect instanceof ConnectSuccess) {
                            controller.closeConnection(((ConnectSuccess) connectOutcomeConnect).connection);
                        }
                        String str5 = "activation stale connect result session=" + j4 + " attempt=" + attemptState2.attemptId + " reason=" + reason;
                        Intrinsics.checkNotNullParameter(str5, "message");
                        Logger.info(str5);
                        return;
                    }
                    activationSessionFindSession2.attempt = null;
                    // A successful connection is handed to checkAttempt with the attempt; other
                    // outcomes pass null.
                    if (controller.checkAttempt(activationSessionFindSession2, attemptState2, connectOutcomeConnect instanceof ConnectSuccess ? ((ConnectSuccess) connectOutcomeConnect).connection : null)) {
                        return;
                    }
                    PendingConnect pendingConnect = activationSessionFindSession2.pendingRetry;
                    // A queued pending connect takes priority over this result unless the connect
                    // reported a cleanup failure, which goes to the failure branch below instead.
                    if (pendingConnect != null && !(connectOutcomeConnect instanceof ConnectCleanupFailed)) {
                        // A probe that succeeded after a pairing code was accepted is not used:
                        // its connection is closed and the pending endpoint, code and source are
                        // connected instead.
                        if (connectOutcomeConnect instanceof ConnectSuccess) {
                            String str6 = "activation session " + activationSessionFindSession2.id + " discarding probe success: pairing code was accepted";
                            Intrinsics.checkNotNullParameter(str6, "message");
                            Logger.info(str6);
                            controller.closeConnection(((ConnectSuccess) connectOutcomeConnect).connection);
                        }
                        controller.connectWithPending(activationSessionFindSession2, (ActivationEndpoint) pendingConnect.endpoint, (String) pendingConnect.code, pendingConnect.source);
                    } else if (connectOutcomeConnect instanceof ConnectSuccess) {
                        String str7 = "activation session " + activationSessionFindSession2.id + " connected reason=" + reason + " gen=" + endpoint2.generation;
                        Intrinsics.checkNotNullParameter(str7, "message");
                        Logger.info(str7);
                        ActivationController.emit$default(controller, activationSessionFindSession2, ActivationEvent.CONNECT_SUCCESS, reason, null, null, null, 56);
                        // The connection is stored as the session's shell endpoint before
                        // onConnected runs; the command branch clears it again when the command
                        // result arrives.
                        activationSessionFindSession2.shellEndpoint = ((ConnectSuccess) connectOutcomeConnect).connection;
                        // An automatic probe that connects arms a 120000 ms (120 s) deadline
                        // before onConnected runs.
                        if (reason == ConnectReason.AUTO_PROBE) {
                            controller.armDeadline(activationSessionFindSession2, 120000L);
                        }
                        controller.onConnected(activationSessionFindSession2, ((ConnectSuccess) connectOutcomeConnect).connection);
                    } else if (!Intrinsics.areEqual(connectOutcomeConnect, ConnectCancelled.INSTANCE)) {
                        if (connectOutcomeConnect instanceof ConnectFailure) {
                            String str8 = "activation session " + activationSessionFindSession2.id + " connect failed reason=" + reason + " code=" + ((ConnectFailure) connectOutcomeConnect).code + " pairingHint=" + ((ConnectFailure) connectOutcomeConnect).pairingHint;
                            Throwable th2 = ((ConnectFailure) connectOutcomeConnect).cause;
                            Intrinsics.checkNotNullParameter(str8, "message");
                            // Failures with a cause are logged as errors, those without as
                            // warnings.
                            if (th2 != null) {
                                Logger.error(str8, th2);
                            } else {
                                Logger.warn(str8);
                            }
                            controller.failConnect(activationSessionFindSession2, reason, ((ConnectFailure) connectOutcomeConnect).code, ((ConnectFailure) connectOutcomeConnect).pairingHint);
                        } else if (connectOutcomeConnect instanceof ConnectCleanupFailed) {
                            String str9 = "activation session " + activationSessionFindSession2.id + " connect cleanup failed";
                            Exception exc = ((ConnectCleanupFailed) connectOutcomeConnect).cause;
                            Intrinsics.checkNotNullParameter(str9, "message");
                            Logger.error(str9, exc);
                            controller.failWithResult(activationSessionFindSession2, ActivationError.CLEANUP_FAILED, EmptyList.INSTANCE, null);
                        }
                    } else {
                        // Cancelled connect: a failure code recorded by the deadline task goes to
                        // failConnect with pairingHint false; otherwise the session is released
                        // and ended.
                        ActivationError activationError2 = attemptState2.failureCode;
                        if (activationError2 != null) {
                            controller.failConnect(activationSessionFindSession2, reason, activationError2, false);
                        } else {
                            String str10 = "activation session " + activationSessionFindSession2.id + " connect cancelled reason=" + reason;
                            Intrinsics.checkNotNullParameter(str10, "message");
                            Logger.info(str10);
                            controller.releaseResources(activationSessionFindSession2);
                            controller.endSession(activationSessionFindSession2);
                        }
                    }
                }
                break;
            default:
                Connection connection = (Connection) this.arg;
                String command = (String) this.label;
                Attempt attemptState3 = this.attemptState;
                long j5 = this.timeoutMs;
                long j6 = this.sessionId;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(command, "$command");
                CommandOutcome commandOutcomeRunCommand = null;
                try {
                    // The command runs outside the lock; a thrown exception becomes COMMAND_FAILED
                    // with no command result.
                    commandOutcomeRunCommand = controller.backend.runCommand(connection, command, attemptState3.cancellation, controller.timeoutFor(j5));
                } catch (Throwable e3) {
                    commandOutcomeRunCommand = new CommandFailure(ActivationError.COMMAND_FAILED, null, e3);
                }
                synchronized (controller.lock) {
                    ActivationSession activationSessionFindSession3 = controller.findSession(j6, attemptState3);
                    // A stale command result still holds the connection, so it is closed before
                    // returning.
                    if (activationSessionFindSession3 == null) {
                        String str11 = "activation stale command result session=" + j6 + " attempt=" + attemptState3.attemptId;
                        Intrinsics.checkNotNullParameter(str11, "message");
                        Logger.info(str11);
                        controller.closeConnection(connection);
                        return;
                    }
                    activationSessionFindSession3.attempt = null;
                    // The shell endpoint is cleared and the connection closed before checkAttempt,
                    // so both the stale and the current path close it.
                    activationSessionFindSession3.shellEndpoint = null;
                    controller.closeConnection(connection);
                    if (controller.checkAttempt(activationSessionFindSession3, attemptState3, null)) {
                        return;
                    }
                    // A completed command emits COMMAND_DONE with its detail, then decides by exit
                    // code: 0 or no exit code counts as finished, any other value fails with
                    // START_FAILED and keeps the result. For example exit=0 calls
                    // onCommandFinished, exit=1 calls failWithResult, and a null exit code calls
                    // onCommandFinished.
                    if (commandOutcomeRunCommand instanceof CommandCompleted) {
                        String failureStage = ((CommandCompleted) commandOutcomeRunCommand).result.failureStage;
                        // A null failure stage is logged as "-", and only the tail's length is
                        // logged, not its content.
                        String str12 = "activation session " + activationSessionFindSession3.id + " command finished exit=" + ((CommandCompleted) commandOutcomeRunCommand).result.exitCode + " stage=" + (failureStage == null ? "-" : failureStage) + " tailLen=" + ((CommandCompleted) commandOutcomeRunCommand).result.outputTail.length();
                        Intrinsics.checkNotNullParameter(str12, "message");
                        Logger.info(str12);
                        ActivationController.emit$default(controller, activationSessionFindSession3, ActivationEvent.COMMAND_DONE, null, null, ActivationController.commandDetail(((CommandCompleted) commandOutcomeRunCommand).result), null, 44);
                        if (((CommandCompleted) commandOutcomeRunCommand).result.exitCode != null) {
                            Integer num = ((CommandCompleted) commandOutcomeRunCommand).result.exitCode;
                            if (num == null || num.intValue() != 0) {
                                controller.failWithResult(activationSessionFindSession3, ActivationError.START_FAILED, EmptyList.INSTANCE, ((CommandCompleted) commandOutcomeRunCommand).result);
                            } else {
                                controller.onCommandFinished(activationSessionFindSession3, ((CommandCompleted) commandOutcomeRunCommand).result);
                            }
                        } else {
                            controller.onCommandFinished(activationSessionFindSession3, ((CommandCompleted) commandOutcomeRunCommand).result);
                        }
                    } else if (!Intrinsics.areEqual(commandOutcomeRunCommand, CommandRunning.INSTANCE)) {
                        if (commandOutcomeRunCommand instanceof CommandFailure) {
                            String str13 = "activation session " + activationSessionFindSession3.id + " command failed code=" + ((CommandFailure) commandOutcomeRunCommand).code;
                            Throwable th3 = ((CommandFailure) commandOutcomeRunCommand).cause;
                            Intrinsics.checkNotNullParameter(str13, "message");
                            if (th3 != null) {
                                Logger.error(str13, th3);
                            } else {
                                Logger.warn(str13);
                            }
                            ActivationCommandResult activationCommandResult = ((CommandFailure) commandOutcomeRunCommand).result;
                            // COMMAND_DONE is emitted only when the failure carries a result; the
                            // session then fails with the failure's code and that result, which
                            // may be null.
                            if (activationCommandResult != null) {
                                ActivationController.emit$default(controller, activationSessionFindSession3, ActivationEvent.COMMAND_DONE, null, null, ActivationController.commandDetail(activationCommandResult), null, 44);
                            }
                            controller.failWithResult(activationSessionFindSession3, ((CommandFailure) commandOutcomeRunCommand).code, EmptyList.INSTANCE, ((CommandFailure) commandOutcomeRunCommand).result);
                        }
                    } else {
                        // Cancellation path: a recorded failure code fails the session without a
                        // command result; otherwise the session is released and ended.
                        ActivationError activationError3 = attemptState3.failureCode;
                        if (activationError3 != null) {
                            controller.failWithResult(activationSessionFindSession3, activationError3, EmptyList.INSTANCE, null);
                        } else {
                            String str14 = "activation session " + activationSessionFindSession3.id + " command cancelled";
                            Intrinsics.checkNotNullParameter(str14, "message");
                            Logger.info(str14);
                            controller.releaseResources(activationSessionFindSession3);
                            controller.endSession(activationSessionFindSession3);
                        }
                    }
                }
                break;
        }
    }
}
