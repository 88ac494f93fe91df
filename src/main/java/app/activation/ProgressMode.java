package app.activation;

/** Chronometer of the notification: left alone, running, or stopped. */
public enum ProgressMode {
    NONE,
    INDETERMINATE,
    STOPPED
}
