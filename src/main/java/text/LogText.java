package text;

/** Starts a log line: a then b. */
public final class LogText {
    private LogText() {
    }

    public static StringBuilder start(String a, String b) {
        return new StringBuilder(a).append(b);
    }
}
