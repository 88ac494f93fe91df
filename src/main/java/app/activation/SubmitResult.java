package app.activation;

/** Answer to a pairing-code submission. */
public enum SubmitResult {
    ACCEPTED,
    INVALID_CODE,
    NO_SESSION,
    NO_ENDPOINT,
    STALE_GENERATION,
    BUSY
}
