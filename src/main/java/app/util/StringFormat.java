package app.util;

import androidx.lifecycle.MutableLiveData;

/** Hash folding and string building helpers, and delivery of a Result to a LiveData. */
public final class StringFormat {
    private StringFormat() {
    }

    public static int hashLong(int acc, int multiplier, long v) {
        return Hashing.mixLong(acc, multiplier, v);
    }

    public static int hashBoolean(int acc, int multiplier, boolean v) {
        return Hashing.hashBoolean(acc, multiplier, v);
    }

    public static String finish(StringBuilder sb, Object value, String tail) {
        return Hashing.append(sb, value, tail);
    }

    public static String join(String a, String b) {
        return a + b;
    }

    @SuppressWarnings("rawtypes")
    public static void deliver(Object result, MutableLiveData target) {
        Hashing.postResult(result, target);
    }
}
