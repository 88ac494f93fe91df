package app.activation;

/** Outcome of a connect call. */
public abstract class ConnectOutcome {
}
