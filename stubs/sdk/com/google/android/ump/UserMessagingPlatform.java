// Stand-in for Google's UMP consent SDK, which is not served.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's User Messaging Platform (UMP consent SDK, not served): consent is never
 * required here, so there is no form to show and ads may always be requested.
 */
public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT;
    }

    /** No form is required, so the listener hears "dismissed" with no error on the main looper. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
