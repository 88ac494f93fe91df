package runtime;

/** Hash folding step for generated hashCode methods. */
public final class HashUtil {
    private HashUtil() {
    }

    /** (acc + value) * multiplier. */
    public static int combine(int value, int acc, int multiplier) {
        return (acc + value) * multiplier;
    }
}
