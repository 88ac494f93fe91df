// Stand-in for libadb-android (not served): the daemon does not know this client; pair first.
package io.github.beltetia.adb;

/** Thrown by a connect when the daemon answers that this client has not been paired. */
public class AdbPairingRequiredException extends Exception {
    public AdbPairingRequiredException(String message) {
        super(message);
    }
}
