package app.text;

import androidx.lifecycle.MutableLiveData;

import app.util.Hashing;

/** Blank checks, one hash-folding step and Result delivery to a LiveData. */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** (acc + v) * multiplier, one step of a data-class hashCode over an int field. */
    public static int combineHash(int v, int acc, int multiplier) {
        return (acc + v) * multiplier;
    }

    @SuppressWarnings("rawtypes")
    public static void postResult(Object result, MutableLiveData target) {
        Hashing.postResult(result, target);
    }
}
