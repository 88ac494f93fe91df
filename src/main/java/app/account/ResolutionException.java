/*
 * Checked exception that carries only a message string.
 */
package app.account;

public final class ResolutionException extends Exception {
    public ResolutionException(String str) {
        super(str);
    }
}
