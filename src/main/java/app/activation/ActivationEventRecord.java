package app.activation;

/** One recorded event of a session, with the state it happened in. */
public final class ActivationEventRecord {
    public final long sessionId;
    public final ActivationEvent event;
    public final ActivationListener entry;
    public final ActivationPhase phase;
    public final long attempt;
    public final long sessionElapsedMs;
    public final long phaseElapsedMs;
    public final ConnectReason connectReason;
    public final ActivationError errorCode;
    public final String detail;
    public final ActivationSource source;

    public ActivationEventRecord(long sessionId, ActivationEvent event, ActivationListener entry,
            ActivationPhase phase, long attempt, long sessionElapsedMs, long phaseElapsedMs,
            ConnectReason connectReason, ActivationError errorCode, String detail, ActivationSource source) {
        this.sessionId = sessionId;
        this.event = event;
        this.entry = entry;
        this.phase = phase;
        this.attempt = attempt;
        this.sessionElapsedMs = sessionElapsedMs;
        this.phaseElapsedMs = phaseElapsedMs;
        this.connectReason = connectReason;
        this.errorCode = errorCode;
        this.detail = detail;
        this.source = source;
    }

    @Override
    public String toString() {
        return "activation event " + event + " session=" + sessionId + " entry=" + entry + " phase=" + phase
                + " attempt=" + attempt + " sessionMs=" + sessionElapsedMs + " phaseMs=" + phaseElapsedMs
                + " reason=" + connectReason + " code=" + errorCode + " src=" + source
                + (detail == null ? "" : " " + detail);
    }
}
