/*
 * Single shared connect outcome for a cancelled connection attempt.
 */
package app.activation;

public final class ConnectCancelled extends ConnectOutcome {
    public static final ConnectCancelled INSTANCE = new ConnectCancelled();
}
