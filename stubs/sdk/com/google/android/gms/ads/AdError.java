// Stand-in for AdMob (play-services-ads), which is not served.
package com.google.android.gms.ads;

/** Stand-in for AdMob's AdError (play-services-ads, not served): why an ad failed. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError(code=" + code + ", message=" + message + ")";
    }
}
