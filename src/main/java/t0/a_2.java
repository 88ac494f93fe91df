package t0;

/** Hash step helper for data-class hashCodes. */
public final class a_2 {
    private a_2() {
    }

    /** (acc + s.hashCode()) * multiplier, one step of a data-class hashCode over a String field. */
    public static int d(int acc, int multiplier, String s) {
        return (acc + s.hashCode()) * multiplier;
    }
}
