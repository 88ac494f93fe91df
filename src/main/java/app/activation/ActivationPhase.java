package app.activation;

/**
 * Phases of one activation session, in the order the notification and the connection screen
 * switch on (their switches use the ordinals, so the order is fixed).
 */
public enum ActivationPhase {
    Idle(false, false),
    Preparing(false, true),
    WaitingSystem(false, true),
    AwaitingCode(false, true),
    Pairing(false, true),
    ProbingConnection(false, true),
    Connecting(false, true),
    RunningCommand(false, true),
    WaitingK2Ready(false, true),
    /** Stopped on an error that offers retry or pair-again; not active, not terminal. */
    RecoveryChoice(false, false),
    Succeeded(true, false),
    Failed(true, false),
    Cancelled(true, false);

    /** The session has ended in this phase. */
    public final boolean terminal;
    /** Work is in progress in this phase. */
    public final boolean active;

    ActivationPhase(boolean terminal, boolean active) {
        this.terminal = terminal;
        this.active = active;
    }
}
