package app.activation;

/** Outcome of a shell command. */
public abstract class CommandOutcome {
}
