/*
 * Operations a wireless activation backend offers. pair, connect and runCommand each take a
 * Cancellable, usually from newCancellation, and an idle timeout in milliseconds, and return
 * PairOutcome, ConnectOutcome or CommandOutcome values.
 */
package app.activation;

public interface WirelessBackend {
    boolean supportsWirelessPairing();

    String localHostAddress();

    Cancellable newCancellation();

    PairOutcome pair(ActivationEndpoint endpoint, String pairingCode, Cancellable cancel, long idleTimeoutMs);

    ConnectOutcome connect(ActivationEndpoint endpoint, Cancellable cancel, long idleTimeoutMs);

    CommandOutcome runCommand(Connection connection, String command, Cancellable cancel, long idleTimeoutMs);

    boolean release(Connection connection);
}
