package app.activation;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.Observer;

import actions.ActivationActions;
import app.account.LiveDataHolder;
import app.startup.PendingConnect;
import bridge.ListenerBridge;
import com.daldevan.master.activation.WirelessActivationService;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import logging.Logger2;
import preflight.PreflightFailures;
import session.PairCodeFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs one wireless-debugging activation session at a time: core-service preflight, discovery of
 * the pairing and connect endpoints, pairing with the user's code, connect, the activation shell
 * command, and the wait until the engine reports connected. Every state change is published as an
 * immutable ActivationState to the registered listeners (the notification service, the wizard).
 * Session fields and the state are guarded by {@link #lock}; network work runs on one worker.
 */
public final class ActivationController {
    /** Per-phase limits in milliseconds; the session deadline caps all of them. */
    public static final long PREPARING_TIMEOUT_MS = 10_000L;
    public static final long INTERACTION_TIMEOUT_MS = 180_000L;
    public static final long PAIR_TIMEOUT_MS = 30_000L;
    public static final long PROBE_TIMEOUT_MS = 15_000L;
    public static final long CONNECT_TIMEOUT_MS = 45_000L;
    public static final long COMMAND_TIMEOUT_MS = 60_000L;
    public static final long K2_READY_TIMEOUT_MS = 30_000L;

    /** The session deadline, on the elapsedRealtime clock (see WirelessActivationService). */
    public static final class Config {
        public final long timeoutMs;

        Config(long timeoutMs) {
            this.timeoutMs = timeoutMs;
        }
    }

    public final Object lock = new Object();
    public final WirelessBackend backend;
    public final WirelessBackend connectionManager;
    public final ActivationPreflight preflight;
    public final Application application;
    public final AdbWifiSource wifiSource;
    private final Function0 discoveryFactory;
    private final Function0 clientName;
    private final ActivationEventSink eventSink;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "k2-activation-op");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Function1> listeners = new CopyOnWriteArrayList<>();
    private final AtomicLong sessionIds = new AtomicLong();
    private final AtomicLong attemptIds = new AtomicLong();

    /** Set once the controller is shut; late preflight results are then dropped. */
    public volatile boolean closed;
    public volatile ActivationState state = ActivationState.EMPTY;
    /** The current session, also after it ended, until a new one starts. */
    public ActivationSession session;
    private Observer<Object> k2Observer;

    public ActivationController(WirelessBackend backend, Function0 discoveryFactory, Application application,
            Function0 clientName, ActivationEventSink eventSink, ActivationPreflight preflight,
            AdbWifiSource wifiSource) {
        this.backend = backend;
        this.connectionManager = backend;
        this.discoveryFactory = discoveryFactory;
        this.application = application;
        this.clientName = clientName;
        this.eventSink = eventSink;
        this.preflight = preflight;
        this.wifiSource = wifiSource;
    }

    // ---- listeners ----

    /** Adds a state listener; it gets the current state at once. */
    public CallbackHandler register(Function1 listener) {
        listeners.add(listener);
        deliver(listener, state);
        return new CallbackHandler(() -> listeners.remove(listener));
    }

    /** Same as register; the notification service polls the state through it. */
    public CallbackHandler startPolling(Function1 listener) {
        return register(listener);
    }

    public ActivationState getState() {
        return state;
    }

    public ActivationState currentState() {
        return state;
    }

    /** Replaces the published state (used to drop a stale one). */
    public void setState(ActivationState newState) {
        synchronized (lock) {
            state = newState;
            for (Function1 listener : listeners) deliver(listener, newState);
        }
    }

    private void deliver(Function1 listener, ActivationState snapshot) {
        try {
            listener.invoke(snapshot);
        } catch (Throwable t) {
            Logger2.error("activation state listener threw", t);
        }
    }

    public Config config() {
        synchronized (lock) {
            return new Config(session != null ? session.deadline : 0L);
        }
    }

    // ---- session entry ----

    /**
     * Returns the running session, or starts one for the entry. 0 when this device cannot pair
     * over Wi-Fi.
     */
    public long beginSession(ActivationListener listener) {
        synchronized (lock) {
            ActivationSession current = session;
            if (current != null && !state.phase.terminal && state.phase != ActivationPhase.Idle) {
                return current.id;
            }
            if (!backend.supportsWirelessPairing()) {
                Logger2.info("activation session refused: wireless pairing needs API 30");
                return 0L;
            }
            long now = SystemClock.elapsedRealtime();
            ActivationSession created = new ActivationSession(sessionIds.incrementAndGet(), listener,
                    attemptIds.get(), now + 300000L);
            created.startedAt = now;
            created.lastActionAt = now;
            session = created;
            Logger2.info("activation session " + created.id + " started entry=" + listener + " client=" + clientName());
            publish(created, ActivationPhase.Preparing, null, EmptyList.INSTANCE, null);
            emit(created, ActivationEvent.SESSION_START, null, null, null, null);
            armPhaseDeadline(created, PREPARING_TIMEOUT_MS);
            worker.execute(() -> runPreflight(created.id));
            return created.id;
        }
    }

    public long activeSessionFor(ActivationListener listener) {
        return beginSession(listener);
    }

    /** The session a live notification service owns, or 0. */
    public long ownedSessionId() {
        synchronized (lock) {
            ActivationSession current = session;
            return current != null && current.service != null ? current.id : 0L;
        }
    }

    /**
     * Asks the core service to be alive (blocks up to its reply timeout, so off the lock). A late
     * verdict for a session that already discovers, or for another session, is only logged.
     */
    private void runPreflight(long sessionId) {
        ActivationPreflightResult result;
        try {
            result = preflight.preflight();
        } catch (Throwable t) {
            Logger2.error("activation session " + sessionId + " preflight threw", t);
            result = PreflightFailures.failed("threw");
        }
        synchronized (lock) {
            ActivationSession current = session;
            if (current == null || current.id != sessionId || closed) return;
            if (current.discovering) {
                Logger2.debug("activation session " + sessionId + " late preflight result " + result.status);
                return;
            }
            applyPreflightResult(current, result);
        }
    }

    /** Applies the preflight verdict: discovery starts, or the session fails. */
    public void applyPreflightResult(ActivationSession target, ActivationPreflightResult result) {
        if (state.phase.terminal) return;
        // A code typed with a port (split screen) may already pair; discovery still has to find
        // the connect endpoint, so only the waiting phase depends on still preparing.
        boolean preparing = state.phase == ActivationPhase.Preparing;
        if (result.status != PreflightStatus.READY) {
            if (preparing) failPreparing(target, result);
            return;
        }
        target.wirelessState = PreflightStatus.READY;
        target.discovering = true;
        target.adbWifiState = wifiSource.readAdbWifiState();
        try {
            ServiceDiscovery discovery = (ServiceDiscovery) discoveryFactory.invoke();
            target.discovery = discovery;
            discovery.start(new ListenerBridge(this, target.id));
        } catch (Throwable t) {
            Logger2.error("activation discovery could not start", t);
            failWithResult(target, ActivationError.NSD_START_FAILED, EmptyList.INSTANCE, null);
            return;
        }
        target.pairingChannel = wifiSource.registerAdbWifiObserver(new AdbWifiListener(this, target, 0));
        if (!preparing) {
            notifyUpdated(target);
            return;
        }
        transitionWithDefaults(this, target, ActivationPhase.WaitingSystem, describe(target), 0L, null, null,
                null, null, 248);
    }

    public void failPreparing(ActivationSession target, ActivationPreflightResult result) {
        ActivationError error = result.status == PreflightStatus.BLOCKED
                ? ActivationError.PREFLIGHT_BLOCKED : ActivationError.PREFLIGHT_FAILED;
        target.wirelessState = result.status;
        emit(target, ActivationEvent.PREFLIGHT_FAILED, null, error, result.detail, null);
        failWithResult(target, error, EmptyList.INSTANCE, null);
    }

    // ---- user actions ----

    /**
     * Pairs with the code. A port that differs from the discovered pairing endpoint (or no
     * endpoint) pairs with that port on this device; a generation that is not the current
     * endpoint's is stale.
     */
    public SubmitResult submitCode(long sessionId, String code, long generation, int port, ActivationSource source) {
        synchronized (lock) {
            ActivationSession target = liveSession(sessionId);
            if (target == null) return SubmitResult.NO_SESSION;
            if (!PairCodeFormat.INSTANCE.isValid(code)) return SubmitResult.INVALID_CODE;
            ActivationEndpoint known = target.primaryEndpoint;
            ActivationEndpoint endpoint;
            if (port > 0 && (known == null || known.port != port)) {
                endpoint = new ActivationEndpoint(EndpointType.PAIRING, null, backend.localHostAddress(), port,
                        0L, SystemClock.elapsedRealtime(), 0L);
            } else if (generation != 0L && known != null && known.generation != generation) {
                return SubmitResult.STALE_GENERATION;
            } else {
                endpoint = known;
            }
            if (endpoint == null) return SubmitResult.NO_ENDPOINT;
            target.lastActionAt = SystemClock.elapsedRealtime();
            if (target.attempt != null) {
                // A connect probe is running: the code is used as soon as it returns.
                if (state.phase != ActivationPhase.ProbingConnection) return SubmitResult.BUSY;
                target.pendingRetry = new PendingConnect(endpoint, code, source);
                return SubmitResult.ACCEPTED;
            }
            startPairing(target, endpoint, code, source);
            return SubmitResult.ACCEPTED;
        }
    }

    /** Cancels the session; a running step is aborted. */
    public boolean cancel(long sessionId, ActivationSource source) {
        synchronized (lock) {
            ActivationSession target = liveSession(sessionId);
            if (target == null) return false;
            emit(target, ActivationEvent.CANCELLED, null, null, null, source);
            publish(target, ActivationPhase.Cancelled, ActivationError.CANCELLED, EmptyList.INSTANCE, null);
            releaseResources(target);
            return true;
        }
    }

    /** Connects again after a connect failure that offered it. */
    public boolean retry(long sessionId, ActivationSource source) {
        synchronized (lock) {
            ActivationSession target = liveSession(sessionId);
            if (target == null || target.attempt != null || !state.recoverActions.contains(RetryAction.RETRY_CONNECT)) {
                return false;
            }
            emit(target, ActivationEvent.USER_ACTION, null, null, "retry", source);
            target.reason = ConnectReason.USER_RETRY;
            ActivationEndpoint endpoint = target.retryEndpoint;
            if (endpoint != null) {
                connect(target, endpoint);
            } else {
                // Wait for discovery to find the connect port again.
                transition(target, ActivationPhase.Connecting, null, EmptyList.INSTANCE, null, null);
                armPhaseDeadline(target, CONNECT_TIMEOUT_MS);
                refreshDiscovery(target);
            }
            return true;
        }
    }

    /** Goes back to waiting for a pairing code. */
    public boolean pairAgain(long sessionId, ActivationSource source) {
        synchronized (lock) {
            ActivationSession target = liveSession(sessionId);
            if (target == null || target.attempt != null || state.phase != ActivationPhase.RecoveryChoice
                    || !state.recoverActions.contains(RetryAction.PAIR_AGAIN)) {
                return false;
            }
            emit(target, ActivationEvent.USER_ACTION, null, null, "pair_again", source);
            target.pairingRequested = false;
            resumeWaiting(target);
            refreshDiscovery(target);
            return true;
        }
    }

    private ActivationSession liveSession(long sessionId) {
        ActivationSession current = session;
        if (current == null || current.id != sessionId || state.phase.terminal) return null;
        return current;
    }

    // ---- steps ----

    private void startPairing(ActivationSession target, ActivationEndpoint endpoint, String code, ActivationSource source) {
        Attempt attempt = newAttempt(target, ProbeKind.PAIR);
        target.pairingRequested = true;
        emit(target, ActivationEvent.PAIR_SUBMIT, null, null, "gen=" + endpoint.generation, source);
        transition(target, ActivationPhase.Pairing, null, EmptyList.INSTANCE, null, null);
        armPhaseDeadline(target, PAIR_TIMEOUT_MS);
        worker.execute(new ResultTask(this, endpoint, code, attempt, PAIR_TIMEOUT_MS, target.id, 0));
    }

    /** A code came in while a probe ran: pair with it now. */
    public void connectWithPending(ActivationSession target, ActivationEndpoint endpoint, String code, ActivationSource source) {
        target.pendingRetry = null;
        startPairing(target, endpoint, code, source);
    }

    /** After pairing: connect as soon as the connect endpoint is known. */
    public void scheduleConnect(ActivationSession target, ConnectReason reason, long timeoutMs, ActivationEndpoint endpoint) {
        target.reason = reason;
        ActivationEndpoint known = endpoint != null ? endpoint : target.retryEndpoint;
        if (known != null) {
            connect(target, known);
            return;
        }
        transition(target, ActivationPhase.Connecting, null, EmptyList.INSTANCE, null, null);
        armPhaseDeadline(target, timeoutMs);
    }

    public void connect(ActivationSession target, ActivationEndpoint endpoint) {
        ConnectReason reason = target.reason != null ? target.reason : ConnectReason.AFTER_PAIRING;
        Attempt attempt = newAttempt(target, ProbeKind.CONNECT);
        emit(target, ActivationEvent.CONNECT_START, reason, null, "gen=" + endpoint.generation, null);
        transition(target, ActivationPhase.Connecting, null, EmptyList.INSTANCE, null, null);
        armPhaseDeadline(target, CONNECT_TIMEOUT_MS);
        worker.execute(new ResultTask(this, endpoint, attempt, CONNECT_TIMEOUT_MS, target.id, reason));
    }

    /** A connect endpoint showed up before pairing: try it, the device may already be paired. */
    public void prepareConnect(ActivationSession target, ActivationEndpoint endpoint) {
        if (target.retriedGenerations.contains(endpoint.generation)) {
            notifyUpdated(target);
            return;
        }
        target.retriedGenerations.add(endpoint.generation);
        target.reason = ConnectReason.AUTO_PROBE;
        Attempt attempt = newAttempt(target, ProbeKind.PROBE);
        emit(target, ActivationEvent.AUTO_CONNECT, ConnectReason.AUTO_PROBE, null, "gen=" + endpoint.generation, null);
        transition(target, ActivationPhase.ProbingConnection, null, EmptyList.INSTANCE, null, null);
        armPhaseDeadline(target, PROBE_TIMEOUT_MS);
        worker.execute(new ResultTask(this, endpoint, attempt, PROBE_TIMEOUT_MS, target.id, ConnectReason.AUTO_PROBE));
    }

    /** Wireless debugging came back on: probe the known connect endpoint again. */
    public void retryConnect(ActivationSession target, ActivationEndpoint endpoint) {
        prepareConnect(target, endpoint);
    }

    public void onConnected(ActivationSession target, Connection connection) {
        Attempt attempt = newAttempt(target, ProbeKind.COMMAND);
        String command = activationCommand();
        emit(target, ActivationEvent.COMMAND_START, null, null, null, null);
        transition(target, ActivationPhase.RunningCommand, null, EmptyList.INSTANCE, null, null);
        armPhaseDeadline(target, COMMAND_TIMEOUT_MS);
        worker.execute(new ResultTask(this, connection, command, attempt, COMMAND_TIMEOUT_MS, target.id, 2));
    }

    /** The shell line that starts the engine: the extracted exe/activate.sh. */
    public String activationCommand() {
        File exeDir = application.getExternalFilesDir("exe");
        String dir = exeDir != null ? exeDir.getAbsolutePath()
                : "/sdcard/Android/data/" + application.getPackageName() + "/files/exe";
        return "sh " + dir + "/activate.sh";
    }

    /** The engine was started: wait until it reports connected. */
    public void onCommandFinished(ActivationSession target, ActivationCommandResult result) {
        transition(target, ActivationPhase.WaitingK2Ready, null, EmptyList.INSTANCE, result, null);
        armPhaseDeadline(target, K2_READY_TIMEOUT_MS);
        long id = target.id;
        handler.post(() -> watchEngine(id));
    }

    /** Observes the engine connection flag (LiveDataHolder.dataOne) on the main thread. */
    private void watchEngine(long sessionId) {
        ActivationSession target;
        synchronized (lock) {
            target = session;
            if (target == null || target.id != sessionId || state.phase != ActivationPhase.WaitingK2Ready) return;
        }
        stopWatchingEngine();
        AdbWifiListener listener = new AdbWifiListener(this, target, 1);
        Observer<Object> observer = value -> {
            if (value instanceof Boolean) listener.invoke(value);
        };
        k2Observer = observer;
        LiveDataHolder.instance.dataOne.observeForever(observer);
    }

    private void stopWatchingEngine() {
        Observer<Object> observer = k2Observer;
        k2Observer = null;
        if (observer != null) LiveDataHolder.instance.dataOne.removeObserver(observer);
    }

    /** The engine connection changed; connected while waiting for it ends the session well. */
    public static void onAdbWifiChanged(ActivationController controller, long sessionId, boolean connected) {
        synchronized (controller.lock) {
            ActivationSession target = controller.session;
            if (!connected || target == null || target.id != sessionId
                    || controller.state.phase != ActivationPhase.WaitingK2Ready) {
                return;
            }
            Logger2.info("activation session " + sessionId + " engine connected");
            controller.emit(target, ActivationEvent.SUCCEEDED, null, null, null, null);
            controller.publish(target, ActivationPhase.Succeeded, null, EmptyList.INSTANCE, controller.state.commandResult);
            controller.releaseResources(target);
        }
    }

    // ---- results ----

    /** The session and attempt a result belongs to, or null when either was replaced. */
    public ActivationSession findSession(long sessionId, Attempt attempt) {
        ActivationSession current = session;
        if (current == null || current.id != sessionId || current.attempt != attempt) return null;
        return current;
    }

    /**
     * True when the result needs nothing more: the session already ended (an opened connection is
     * closed), or a connect probe was abandoned at its deadline (the session goes back to waiting).
     */
    public boolean checkAttempt(ActivationSession target, Attempt attempt, Connection connection) {
        if (state.phase.terminal) {
            if (connection != null) closeConnection(connection);
            return true;
        }
        if (attempt.kind == ProbeKind.PROBE && attempt.cancellation.isCancelled() && attempt.failureCode == null
                && target.pendingRetry == null) {
            if (connection != null) closeConnection(connection);
            resumeWaiting(target);
            return true;
        }
        return false;
    }

    public void failWithRecovery(ActivationSession target, ActivationError error, List recoverActions) {
        failWithResult(target, error, recoverActions, null);
    }

    /** Ends in RecoveryChoice when recovery actions are offered, otherwise in Failed. */
    public void failWithResult(ActivationSession target, ActivationError error, List recoverActions,
            ActivationCommandResult result) {
        Logger2.info("activation session " + target.id + " failed code=" + error + " recover=" + recoverActions);
        emit(target, ActivationEvent.FAILED, target.reason, error, null, null);
        if (recoverActions != null && !recoverActions.isEmpty()) {
            publish(target, ActivationPhase.RecoveryChoice, error, recoverActions, result);
            armPhaseDeadline(target, INTERACTION_TIMEOUT_MS);
            return;
        }
        publish(target, ActivationPhase.Failed, error, EmptyList.INSTANCE, result);
        releaseResources(target);
    }

    /** A failed auto-probe is not an error: the user pairs. Other failures offer recovery. */
    public void failConnect(ActivationSession target, ConnectReason reason, ActivationError error, boolean pairingHint) {
        emit(target, ActivationEvent.CONNECT_FAILED, reason, error, "pairingHint=" + pairingHint, null);
        if (reason == ConnectReason.AUTO_PROBE) {
            resumeWaiting(target);
            return;
        }
        List recover = pairingHint
                ? ActivationActions.recoveryActions(RetryAction.PAIR_AGAIN)
                : ActivationActions.recoveryActions(RetryAction.RETRY_CONNECT, RetryAction.PAIR_AGAIN);
        failWithResult(target, error, recover, null);
    }

    /** Back to AwaitingCode when a pairing endpoint is known, else WaitingSystem. */
    private void resumeWaiting(ActivationSession target) {
        ActivationPhase phase = target.primaryEndpoint != null ? ActivationPhase.AwaitingCode : ActivationPhase.WaitingSystem;
        transition(target, phase, null, EmptyList.INSTANCE, null, null);
        armPhaseDeadline(target, INTERACTION_TIMEOUT_MS);
    }

    /** Ends the session as cancelled (a cancelled step with no failure recorded). */
    public void endSession(ActivationSession target) {
        if (!state.phase.terminal) {
            publish(target, ActivationPhase.Cancelled, ActivationError.CANCELLED, EmptyList.INSTANCE, null);
        }
        releaseResources(target);
    }

    /** Stops discovery and observers, aborts the running step and closes the connection. */
    public void releaseResources(ActivationSession target) {
        ServiceDiscovery discovery = target.discovery;
        target.discovery = null;
        target.discovering = false;
        if (discovery != null) {
            try {
                discovery.stop();
            } catch (Throwable t) {
                Logger2.error("activation discovery stop threw", t);
            }
        }
        CallbackHandler wifi = target.pairingChannel;
        target.pairingChannel = null;
        if (wifi != null) wifi.removeOperation();
        Attempt attempt = target.attempt;
        if (attempt != null) attempt.cancellation.cancel();
        Connection connection = target.shellEndpoint;
        target.shellEndpoint = null;
        if (connection != null) closeConnection(connection);
        handler.post(this::stopWatchingEngine);
    }

    /** Releases the connection off the caller's thread; an unconfirmed release is recorded. */
    public void closeConnection(Connection connection) {
        ActivationSession owner = session;
        Thread thread = new Thread(() -> {
            long start = SystemClock.elapsedRealtime();
            boolean released;
            try {
                released = connectionManager.release(connection);
            } catch (Throwable t) {
                Logger2.error("activation connection release threw", t);
                released = false;
            }
            if (!released && owner != null) {
                synchronized (lock) {
                    emit(owner, ActivationEvent.RELEASE_UNCONFIRMED, null, null,
                            "joinMs=" + (SystemClock.elapsedRealtime() - start), null);
                }
            }
        }, "k2-activation-release");
        thread.setDaemon(true);
        thread.start();
    }

    /** The notification service went away; a destroyed owner cancels its unfinished session. */
    public void detachService(WirelessActivationService service, boolean destroyed) {
        synchronized (lock) {
            ActivationSession current = session;
            if (current == null || current.service != service) return;
            current.service = null;
            if (destroyed && !state.phase.terminal) {
                publish(current, ActivationPhase.Cancelled, ActivationError.CANCELLED, EmptyList.INSTANCE, null);
                releaseResources(current);
            }
        }
    }

    private void refreshDiscovery(ActivationSession target) {
        ServiceDiscovery discovery = target.discovery;
        if (discovery == null) return;
        worker.execute(() -> {
            try {
                discovery.refresh();
            } catch (Throwable t) {
                Logger2.error("activation discovery refresh threw", t);
            }
        });
    }

    private Attempt newAttempt(ActivationSession target, ProbeKind kind) {
        Attempt attempt = new Attempt(attemptIds.incrementAndGet(), kind, backend.newCancellation());
        target.attempt = attempt;
        target.attemptCount++;
        return attempt;
    }

    public long timeoutFor(long budgetMs) {
        ActivationSession current = session;
        long left = current != null ? current.deadline - SystemClock.elapsedRealtime() : budgetMs;
        return Math.max(1L, Math.min(budgetMs, left));
    }

    /** Re-arms the session deadline to now plus the given time. */
    public void armDeadline(ActivationSession target, long ms) {
        target.deadline = SystemClock.elapsedRealtime() + ms;
        armPhaseDeadline(target, ms);
    }

    /** Schedules the deadline of the current phase, capped by the session deadline. */
    private void armPhaseDeadline(ActivationSession target, long phaseMs) {
        long now = SystemClock.elapsedRealtime();
        long delay = Math.max(0L, Math.min(phaseMs, target.deadline - now));
        long id = target.id;
        ActivationPhase phase = state.phase;
        long attempt = state.attempt;
        handler.postDelayed(() -> onDeadline(id, phase, attempt), delay);
    }

    /**
     * A deadline fired. It applies only while the session is still in the phase and attempt it
     * was armed for. A step in flight is cancelled with the timeout recorded on it (its result then
     * fails the session); otherwise the phase's own rule applies.
     */
    void onDeadline(long sessionId, ActivationPhase phase, long attemptNumber) {
        Attempt running = null;
        synchronized (lock) {
            ActivationSession target = session;
            if (target == null || target.id != sessionId) return;
            if (state.phase != phase || state.attempt != attemptNumber) return;
            long now = SystemClock.elapsedRealtime();
            boolean expired = 1 <= target.deadline && target.deadline <= now;
            Attempt attempt = target.attempt;
            if (attempt != null) {
                attempt.failureCode = expired ? ActivationError.SESSION_EXPIRED
                        : phase == ActivationPhase.Pairing ? ActivationError.PAIR_TIMEOUT
                        : phase == ActivationPhase.ProbingConnection || phase == ActivationPhase.Connecting
                                ? ActivationError.CONNECT_TIMEOUT
                        : phase == ActivationPhase.RunningCommand ? ActivationError.SHELL_OPEN_TIMEOUT
                        : ActivationError.SESSION_EXPIRED;
                Logger2.info("activation session " + sessionId + " deadline in phase=" + phase + " code="
                        + attempt.failureCode + "; cancelling");
                // An abandoned probe of a live session is not a failure.
                if (phase == ActivationPhase.ProbingConnection && !expired) attempt.failureCode = null;
                running = attempt;
            } else if (expired) {
                transition(target, ActivationPhase.Cancelled, ActivationError.SESSION_EXPIRED, EmptyList.INSTANCE, null, null);
                releaseResources(target);
            } else if (phase == ActivationPhase.Preparing) {
                failPreparing(target, PreflightFailures.failure("timeout"));
            } else if (phase == ActivationPhase.Connecting && target.pairingRequested) {
                failWithRecovery(target, ActivationError.CONNECT_DISCOVERY_TIMEOUT,
                        ActivationActions.recoveryActions(RetryAction.RETRY_CONNECT));
            } else if (phase == ActivationPhase.WaitingK2Ready) {
                failWithResult(target, ActivationError.K2_READY_TIMEOUT, EmptyList.INSTANCE, state.commandResult);
            } else if (phase == ActivationPhase.WaitingSystem || phase == ActivationPhase.AwaitingCode
                    || phase == ActivationPhase.RecoveryChoice) {
                transition(target, ActivationPhase.Cancelled, ActivationError.INTERACTION_EXPIRED, EmptyList.INSTANCE, null, null);
                releaseResources(target);
            }
        }
        // Cancelled outside the lock: the release it triggers may block.
        if (running != null) running.cancellation.cancel();
    }

    // ---- state ----

    /** Republishes the state (new endpoints and the like) without changing the phase. */
    public void notifyUpdated(ActivationSession target) {
        ActivationState current = state;
        publish(target, current.phase, current.errorCode, current.recoverActions, current.commandResult);
    }

    public String describe(ActivationSession target) {
        return "session=" + target.id + " pairing=" + target.primaryEndpoint + " connect=" + target.retryEndpoint;
    }

    private void transition(ActivationSession target, ActivationPhase phase, ActivationError error, List recover,
            ActivationCommandResult result, String detail) {
        if (detail != null) Logger2.info("activation " + detail + " -> " + phase);
        publish(target, phase, error, recover, result);
        if (phase == ActivationPhase.Cancelled) emit(target, ActivationEvent.CANCELLED, null, error, null, null);
    }

    /** transition with Kotlin-style defaults: bit 3, 4 and 5 of mask leave recover, result and detail unset. */
    public static void transition$default(ActivationController controller, ActivationSession target, ActivationPhase phase,
            ActivationError error, List recover, ActivationCommandResult result, String detail, int mask) {
        controller.transition(target, phase, error, (mask & 8) != 0 || recover == null ? EmptyList.INSTANCE : recover,
                (mask & 16) != 0 ? null : result, (mask & 32) != 0 ? null : detail);
    }

    /** Enters a waiting phase with its interaction deadline; bits 3 to 7 of mask take the defaults. */
    public static void transitionWithDefaults(ActivationController controller, ActivationSession target,
            ActivationPhase phase, String detail, long deadlineMs, ActivationError error, List recover,
            ActivationCommandResult result, ConnectReason reason, int mask) {
        if ((mask & 128) == 0) target.reason = reason;
        controller.transition(target, phase, (mask & 16) != 0 ? null : error,
                (mask & 32) != 0 || recover == null ? EmptyList.INSTANCE : recover, (mask & 64) != 0 ? null : result, detail);
        controller.armPhaseDeadline(target, (mask & 8) != 0 || deadlineMs <= 0 ? INTERACTION_TIMEOUT_MS : deadlineMs);
    }

    private void publish(ActivationSession target, ActivationPhase phase, ActivationError error, List recover,
            ActivationCommandResult result) {
        long now = SystemClock.elapsedRealtime();
        ActivationState previous = state;
        long phaseStarted = previous.sessionId == target.id && previous.phase == phase ? previous.phaseStartedElapsedMs : now;
        ActivationState next = new ActivationState(target.id, phase, ActivationEntry.of(target.listener), phaseStarted,
                0L, target.deadline, target.startedAt + INTERACTION_TIMEOUT_MS, target.primaryEndpoint,
                target.retryEndpoint, target.attemptCount, target.reason, error,
                recover != null ? Collections.unmodifiableList(new ArrayList<>(recover)) : EmptyList.INSTANCE,
                result, target.wirelessState, now);
        state = next;
        for (Function1 listener : listeners) deliver(listener, next);
    }

    // ---- events ----

    void emit(ActivationSession target, ActivationEvent event, ConnectReason reason, ActivationError error,
            String detail, ActivationSource source) {
        long now = SystemClock.elapsedRealtime();
        ActivationState current = state;
        target.lastEventAt = now;
        recordEvent(new ActivationEventRecord(target.id, event, target.listener, current.phase, current.attempt,
                now - target.startedAt, now - current.phaseStartedElapsedMs, reason != null ? reason : target.reason,
                error, detail, source));
    }

    /** emit with Kotlin-style defaults: bits 2 to 5 of mask leave reason, error, detail and source unset. */
    public static void emit$default(ActivationController controller, ActivationSession target, ActivationEvent event,
            ConnectReason reason, ActivationError error, String detail, ActivationSource source, int mask) {
        controller.emit(target, event, (mask & 4) != 0 ? null : reason, (mask & 8) != 0 ? null : error,
                (mask & 16) != 0 ? null : detail, (mask & 32) != 0 ? null : source);
    }

    public void recordEvent(ActivationEventRecord record) {
        eventSink.onEvent(record);
    }

    /** Records an event outside a session's own steps (session 0 when none is claimed). */
    public void recordEvent(long sessionId, ActivationEvent event, String detail) {
        ActivationState current = state;
        ActivationSession current2 = session;
        recordEvent(new ActivationEventRecord(sessionId, event,
                current2 != null && current2.id == sessionId ? current2.listener : ActivationListener.NOTIFICATION,
                current.phase, current.attempt, 0L, 0L, null, null, detail, null));
    }

    public static String commandDetail(ActivationCommandResult result) {
        return "exit=" + result.exitCode + " stage=" + (result.failureStage == null ? "-" : result.failureStage)
                + " tailLen=" + result.outputTail.length();
    }

    /** The ADB client name shown on the phone's paired-devices list. */
    public String clientName() {
        return String.valueOf(clientName.invoke());
    }
}
