package app.activation;

/**
 * Case numbers of the failure notice, indexed by ActivationError ordinal: 1 to 4 pairing, 5 and 6
 * connect (after pairing or on retry), 7 to 11 the default text, 12 to 15 engine, 16 to 20
 * permission, 21 to 23 unknown.
 */
public final class FailureNoticeMapping {
    public static final int[] $SwitchMap$n5$RetryAction = new int[ActivationError.values().length];

    static {
        int[] map = $SwitchMap$n5$RetryAction;
        map[ActivationError.PAIR_FAILED.ordinal()] = 1;
        map[ActivationError.PAIR_TIMEOUT.ordinal()] = 2;
        map[ActivationError.NSD_RESOLVE_FAILED.ordinal()] = 3;
        map[ActivationError.NSD_START_FAILED.ordinal()] = 4;
        map[ActivationError.CONNECT_FAILED.ordinal()] = 5;
        map[ActivationError.CONNECT_TIMEOUT.ordinal()] = 6;
        map[ActivationError.CLEANUP_FAILED.ordinal()] = 7;
        map[ActivationError.CONNECT_DISCOVERY_TIMEOUT.ordinal()] = 8;
        map[ActivationError.SESSION_EXPIRED.ordinal()] = 9;
        map[ActivationError.INTERACTION_EXPIRED.ordinal()] = 10;
        map[ActivationError.CANCELLED.ordinal()] = 11;
        map[ActivationError.SHELL_OPEN_TIMEOUT.ordinal()] = 12;
        map[ActivationError.COMMAND_FAILED.ordinal()] = 13;
        map[ActivationError.START_FAILED.ordinal()] = 14;
        map[ActivationError.K2_READY_TIMEOUT.ordinal()] = 15;
        map[ActivationError.ADB_AUTH_FAILED.ordinal()] = 16;
        map[ActivationError.TLS_HANDSHAKE_FAILED.ordinal()] = 17;
        map[ActivationError.PREFLIGHT_BLOCKED.ordinal()] = 18;
        map[ActivationError.NOTIFICATIONS_UNAVAILABLE.ordinal()] = 19;
        map[ActivationError.ADB_WIFI_UNAVAILABLE.ordinal()] = 20;
        map[ActivationError.PREFLIGHT_FAILED.ordinal()] = 21;
        map[ActivationError.NOT_SUPPORTED.ordinal()] = 22;
        map[ActivationError.INTERNAL_ERROR.ordinal()] = 23;
    }

    private FailureNoticeMapping() {
    }
}
