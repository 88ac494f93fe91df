package session;

/** The pairing code Wireless debugging shows: exactly six ASCII digits. */
public final class PairCodeFormat {
    public static final PairCodeFormat INSTANCE = new PairCodeFormat();

    private PairCodeFormat() {
    }

    public boolean isValid(String code) {
        if (code == null || code.length() != 6) return false;
        for (int i = 0; i < 6; i++) {
            char c = code.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        return true;
    }
}
