package app.activation;

/** Which activation path the wizard takes, why, and the notification status behind it. */
public final class Decision {
    public final ActivationPath path;
    public final String reason;
    public final NotificationStatus notificationStatus;

    public Decision(ActivationPath path, String reason, NotificationStatus notificationStatus) {
        this.path = path;
        this.reason = reason;
        this.notificationStatus = notificationStatus;
    }
}
