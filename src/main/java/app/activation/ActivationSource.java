package app.activation;

/** Where a user action (code, retry, cancel) came from. */
public enum ActivationSource {
    NOTIFICATION,
    ACTIVITY,
    FLOAT_WINDOW,
    SPLIT_SCREEN,
    MANUAL_PORT
}
