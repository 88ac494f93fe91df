// Stand-in for libadb-android (not served): the daemon refused this client.
package io.github.beltetia.adb;

/** Thrown by a connect when the daemon refuses the client and throwing on that was asked for. */
public class AdbAuthenticationFailedException extends Exception {
    public AdbAuthenticationFailedException(String message) {
        super(message);
    }
}
