package app.util;

import androidx.lifecycle.MutableLiveData;

/**
 * Small helpers shared by generated-style code: folding one more field into a data-class hash,
 * building short strings, and posting a call's Result to the LiveData a screen observes.
 */
public class Hashing {
    protected Hashing() {
    }

    /** (acc + hash of v) * multiplier, one step of a data-class hashCode. */
    public static int hashBoolean(int acc, int multiplier, boolean v) {
        return (acc + Boolean.hashCode(v)) * multiplier;
    }

    public static int mixLong(int acc, int multiplier, long v) {
        return (acc + Long.hashCode(v)) * multiplier;
    }

    /** Appends the last value and the closing text, and returns the whole string. */
    public static String append(StringBuilder sb, Object value, String tail) {
        return sb.append(value).append(tail).toString();
    }

    public static String appendTail(StringBuilder sb, Object value, String tail) {
        return append(sb, value, tail);
    }

    public static String finish(StringBuilder sb, Object value, String tail) {
        return append(sb, value, tail);
    }

    public static String appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String combine(String a, String b) {
        return a + b;
    }

    public static String withPrefix(String a, String b) {
        return a + b;
    }

    public static String buildKey(String prefix, String key) {
        return prefix + key;
    }

    public static String fileName(String name, String extension) {
        return name + extension;
    }

    /** prefix followed by the number, e.g. numbered(2, "Scene") is "Scene2". */
    public static String numbered(int number, String prefix) {
        return prefix + number;
    }

    public static String concatNumber(int number, String prefix) {
        return prefix + number;
    }

    public static StringBuilder builder(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** Posts a kotlin.Result (boxed) to the LiveData that observers read it from. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void postResult(Object result, MutableLiveData target) {
        target.postValue(result);
    }
}
