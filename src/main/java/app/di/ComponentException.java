/*
 * Unchecked exception carrying a message and, optionally, the underlying cause.
 */
package app.di;

public final class ComponentException extends RuntimeException {
    public ComponentException(String str) {
        super(str);
    }

    public ComponentException(String str, Throwable th) {
        super(str, th);
    }
}
