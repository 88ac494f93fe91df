package app.activation;

/** Outcome of a pairing call: PairSentinel or PairFailure. */
public abstract class PairOutcome {
}
