/* Hex digits for the host-name code merged into LiveStreamController (IPv6 literals). */
package netutil;

public final class HexCodec {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private HexCodec() {
    }

    /** The value of a hex digit, or -1 when c is none. */
    public static int parseHexDigit(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }
}
