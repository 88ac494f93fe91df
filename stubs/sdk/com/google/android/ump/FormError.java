// Stand-in for Google's UMP consent SDK, which is not served.
package com.google.android.ump;

/** Stand-in for UMP's FormError (UMP consent SDK, not served): why a consent step failed. */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
