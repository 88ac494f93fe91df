package app.activation;

/** Why a connect was started. */
public enum ConnectReason {
    AUTO_PROBE,
    AFTER_PAIRING,
    USER_RETRY
}
