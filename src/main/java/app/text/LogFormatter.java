package app.text;

import java.util.HashMap;

/** Short string-building and hash-folding helpers ({@link MessageFormatter}) under another name. */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String tail) {
        return MessageFormatter.appendAndClose(sb, value, tail);
    }

    public static <V> HashMap<String, V> mapOf(String key, V value) {
        return MessageFormatter.of(key, value);
    }

    public static int combineHash(int acc, int multiplier, Object s) {
        return MessageFormatter.mixString(acc, multiplier, s);
    }
}
