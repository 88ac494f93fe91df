package io.github.beltetia.adb;

import androidx.annotation.Nullable;

import java.io.InterruptedIOException;

/**
 * Exception thrown when an ADB operation is cancelled via {@link AdbCancellationSignal}.
 */
public class AdbCancelledException extends InterruptedIOException {
    public AdbCancelledException(String message, @Nullable Throwable cause) {
        super(message);
        // InterruptedIOException has no constructor taking a cause, so the cause is attached
        // afterwards.
        if (cause != null) {
            initCause(cause);
        }
    }
}
