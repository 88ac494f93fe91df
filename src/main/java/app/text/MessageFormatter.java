package app.text;

import java.util.HashMap;
import java.util.Objects;

/** Short string-building and hash-folding helpers for toString, hashCode and log messages. */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** Appends the last value and the closing text, and returns the whole string. */
    public static String appendAndClose(StringBuilder sb, Object value, String tail) {
        return sb.append(value).append(tail).toString();
    }

    /** Appends value, then tail, and returns the whole string. */
    public static String finish(StringBuilder sb, String tail, Object value) {
        return sb.append(value).append(tail).toString();
    }

    public static String withPrefix(long value, String prefix) {
        return prefix + value;
    }

    public static String prefixed(long value, String prefix) {
        return prefix + value;
    }

    public static String format(long value, String prefix) {
        return prefix + value;
    }

    /** A StringBuilder holding prefix, value and suffix, for the caller to append to. */
    public static StringBuilder builder(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder builderOf(String prefix, long value, String suffix) {
        return builder(prefix, value, suffix);
    }

    /** A mutable map holding one entry, for the caller to add to. */
    public static <V> HashMap<String, V> of(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** (acc + hash of s) * multiplier, one step of a data-class hashCode; null hashes to 0. */
    public static int mixString(int acc, int multiplier, Object s) {
        return (acc + Objects.hashCode(s)) * multiplier;
    }

    public static int combineHash(int acc, int multiplier, Object s) {
        return mixString(acc, multiplier, s);
    }
}
