package U5;

/** Helpers for data-class hashes and short labels. */
public final class i_2 {
    private i_2() {
    }

    /** (acc + v) * multiplier, one step of a data-class hashCode over an int field. */
    public static int f(int v, int acc, int multiplier) {
        return (acc + Integer.hashCode(v)) * multiplier;
    }

    /** prefix + first + middle + second, e.g. j(2, 5, "S", " LP ") is "S2 LP 5". */
    public static String j(int first, int second, String prefix, String middle) {
        return prefix + first + middle + second;
    }

    public static String m(String a, String b, String c) {
        return a + b + c;
    }
}
