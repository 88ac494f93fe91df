package text;

/** Small string helpers for log lines. */
public final class StringOps {
    private StringOps() {
    }

    /** The last dot-separated part: "com.x.action.RETRY" gives "RETRY". */
    public static String shortForm(String value) {
        return value.substring(value.lastIndexOf('.') + 1);
    }

    /** Whitespace-trimmed text. */
    public static CharSequence trim(CharSequence value) {
        return value.toString().trim();
    }
}
