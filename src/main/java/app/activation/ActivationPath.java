package app.activation;

/** How the wizard runs wireless activation: through the notification, or the overlay entries. */
public enum ActivationPath {
    NOTIFICATION,
    OVERLAY
}
