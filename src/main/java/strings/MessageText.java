package strings;

/** Starts a log line: a, b, then c. */
public final class MessageText {
    private MessageText() {
    }

    public static StringBuilder start(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
