package app.activation;

/**
 * Result of the core-service check before a session. The connection screen picks its dialog text
 * by ordinal (2 and 3 have their own), so the order is fixed.
 */
public enum PreflightStatus {
    UNKNOWN,
    READY,
    BLOCKED,
    START_REFUSED,
    FAILED
}
