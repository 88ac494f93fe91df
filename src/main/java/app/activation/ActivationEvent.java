package app.activation;

/** Events a session records. ActivationAnalytics counts them by ordinal (0 to 20). */
public enum ActivationEvent {
    SESSION_START,
    PREFLIGHT_FAILED,
    AUTO_CONNECT,
    ENDPOINT_FOUND,
    PAIR_SUBMIT,
    PAIR_SUCCESS,
    CONNECT_START,
    CONNECT_SUCCESS,
    COMMAND_START,
    COMMAND_DONE,
    PAIR_FAILED,
    CONNECT_FAILED,
    RELEASE_UNCONFIRMED,
    SUCCEEDED,
    FAILED,
    CANCELLED,
    FALLBACK_TO_OVERLAY,
    PERMISSION_BLOCKED,
    NOTIFICATION_ALERT,
    NOTIFICATION_REJECTED,
    USER_ACTION
}
