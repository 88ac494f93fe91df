/*
 * Immutable outcome of an operation: a success flag plus an optional message and exception.
 * SUCCESS is one shared instance with both left null, and the two failure factories differ only in
 * whether an exception is attached.
 */
package app.result;

public class OperationResult {

    public final boolean success;
    public final String message;
    public final Exception exception;

    public OperationResult(boolean success, String message, Exception exception) {
        this.success = success;
        this.message = message;
        this.exception = exception;
    }

    public static final OperationResult SUCCESS = new OperationResult(true, null, null);

    public static OperationResult failure(String message) {
        return new OperationResult(false, message, null);
    }

    public static OperationResult failure(String message, Exception exception) {
        return new OperationResult(false, message, exception);
    }

    public String getMessage() {
        return message;
    }
}
