package app.activation;

/** The entry recorded in a state snapshot; NONE when no session exists. */
public enum ActivationEntry {
    NONE,
    NOTIFICATION,
    FLOAT_WINDOW,
    SPLIT_SCREEN;

    public static ActivationEntry of(ActivationListener listener) {
        return listener == null ? NONE : valueOf(listener.name());
    }
}
