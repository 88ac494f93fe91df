package encoding;

/**
 * Hex digit helper.
 */
public final class HexUtils {
    /** Value of one hex digit, 0-9, a-f or A-F; any other character is rejected. */
    public static int hexValue(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }
}
