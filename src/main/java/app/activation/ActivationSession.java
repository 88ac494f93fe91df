/*
 * Carries the mutable state of one activation run, shared by the controller and its background
 * tasks. Only id, listener, generation and the two generation sets are final; the other fields are
 * reassigned as the run advances. In the shown tasks the mutable fields are read and written only
 * while holding the controller's lock, after the session has been looked up again by its id.
 */
package app.activation;

import com.daldevan.master.activation.WirelessActivationService;
import app.startup.PendingConnect;

import java.util.HashSet;

/** Mutable state of one activation session. */
public final class ActivationSession {
    public final long id;
    public final ActivationListener listener;
    public final long generation;
    public long deadline;
    public PreflightStatus wirelessState = PreflightStatus.UNKNOWN;
    public AdbWifiState adbWifiState = AdbWifiState.UNAVAILABLE;
    public ServiceDiscovery discovery;
    public ActivationEndpoint primaryEndpoint;
    public ActivationEndpoint retryEndpoint;
    public boolean discovering;
    public Attempt attempt;
    public int attemptCount;
    public boolean pairingRequested;
    public long startedAt;
    public ConnectReason reason;
    public Connection shellEndpoint;
    public PendingConnect pendingRetry;
    public final HashSet<Long> retriedGenerations = new HashSet<>();
    public CallbackHandler pairingChannel;
    public CallbackHandler connectChannel;
    public boolean adbWifiRefreshSpent;
    public final HashSet<Long> failedGenerations = new HashSet<>();
    /**
     * Defaults to 300000 ms, that is 300 s.
     */
    public long timeoutMs = 300000L;
    public long lastActionAt;
    public long lastEventAt;
    public Object activationGate;
    public WirelessActivationService service;

    public ActivationSession(long id, ActivationListener listener, long generation, long deadline) {
        this.id = id;
        this.listener = listener;
        this.generation = generation;
        this.deadline = deadline;
    }
}
