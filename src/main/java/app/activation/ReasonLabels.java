package app.activation;

import com.daldevan.master.R;

/** The notification text for a session error. */
public final class ReasonLabels {
    private ReasonLabels() {
    }

    public static int messageFor(ActivationError error, ConnectReason reason) {
        if (error == null) return R.string.activation_failed_default;
        switch (error) {
            case PAIR_FAILED:
            case PAIR_TIMEOUT:
                return R.string.activation_failed_pairing;
            case CONNECT_FAILED:
            case CONNECT_TIMEOUT:
            case CONNECT_DISCOVERY_TIMEOUT:
                return reason == ConnectReason.AFTER_PAIRING
                        ? R.string.activation_failed_after_pairing : R.string.activation_failed_default;
            case SHELL_OPEN_TIMEOUT:
            case COMMAND_FAILED:
            case START_FAILED:
            case K2_READY_TIMEOUT:
                return R.string.activation_failed_engine;
            case ADB_AUTH_FAILED:
            case TLS_HANDSHAKE_FAILED:
                return R.string.activation_failed_permission;
            case CANCELLED:
                return R.string.activation_cancelled;
            default:
                return R.string.activation_failed_unknown;
        }
    }
}
