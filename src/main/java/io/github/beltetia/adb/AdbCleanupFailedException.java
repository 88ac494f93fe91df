package io.github.beltetia.adb;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Exception thrown when cleaning up after an ADB operation fails.
 */
public class AdbCleanupFailedException extends IOException {
    /**
     * A null cause is allowed and leaves the cause unset.
     */
    public AdbCleanupFailedException(String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
