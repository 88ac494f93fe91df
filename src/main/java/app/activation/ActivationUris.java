package app.activation;

/** Data URIs that make each notification action's PendingIntent distinct. */
public final class ActivationUris {
    private ActivationUris() {
    }

    /** For example k2act://session/7/generation/2/SUBMIT_CODE. */
    public static String buildUri(long sessionId, long generation, String action) {
        String name = action.substring(action.lastIndexOf('.') + 1);
        return "k2act://session/" + sessionId + "/generation/" + generation + "/" + name;
    }
}
