package e;

/** Hash and toString step helpers for data classes. */
public final class d_2 {
    private d_2() {
    }

    /** (acc + Boolean.hashCode(b)) * multiplier, one step of a data-class hashCode over a boolean field. */
    public static int g(int acc, int multiplier, boolean b) {
        return (acc + Boolean.hashCode(b)) * multiplier;
    }

    /** (acc + Long.hashCode(l)) * multiplier, one step of a data-class hashCode over a long field. */
    public static int f(int acc, int multiplier, long l) {
        return (acc + Long.hashCode(l)) * multiplier;
    }

    /** Appends value and then tail to sb and returns the whole text. */
    public static String o(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }
}
