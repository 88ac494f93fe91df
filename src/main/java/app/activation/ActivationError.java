package app.activation;

/**
 * Why a session failed. The connection screen picks its message by ordinal (3 to 6: not
 * supported, 15: cannot refresh, 16 and 17: permission), so the order is fixed.
 */
public enum ActivationError {
    PREFLIGHT_BLOCKED,
    PREFLIGHT_FAILED,
    CANCELLED,
    NOT_SUPPORTED,
    NSD_START_FAILED,
    NSD_RESOLVE_FAILED,
    ADB_WIFI_UNAVAILABLE,
    PAIR_FAILED,
    PAIR_TIMEOUT,
    CONNECT_FAILED,
    CONNECT_TIMEOUT,
    CLEANUP_FAILED,
    SHELL_OPEN_TIMEOUT,
    COMMAND_FAILED,
    START_FAILED,
    CONNECT_DISCOVERY_TIMEOUT,
    ADB_AUTH_FAILED,
    TLS_HANDSHAKE_FAILED,
    K2_READY_TIMEOUT,
    SESSION_EXPIRED,
    INTERACTION_EXPIRED,
    NOTIFICATIONS_UNAVAILABLE,
    INTERNAL_ERROR
}
