/*
 * Three distinct pairing outcomes with no fields, told apart only by reference.
 */
package app.activation;

public final class PairSentinel extends PairOutcome {
    public static final PairSentinel PAIRED = new PairSentinel();
    public static final PairSentinel IDLE = new PairSentinel();
    public static final PairSentinel STOPPED = new PairSentinel();
}
