/*
 * Single shared command outcome used while the command is still running.
 */
package app.activation;

public final class CommandRunning extends CommandOutcome {
    public static final CommandRunning INSTANCE = new CommandRunning();
}
