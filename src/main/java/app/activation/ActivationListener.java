package app.activation;

/** The entry a session was started from. */
public enum ActivationListener {
    NOTIFICATION,
    FLOAT_WINDOW,
    SPLIT_SCREEN
}
