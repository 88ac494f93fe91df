package app.activation;

/** Whether the activation notification can be shown. */
public enum NotificationStatus {
    AVAILABLE,
    PERMISSION_MISSING,
    APP_BLOCKED,
    CHANNEL_BLOCKED
}
