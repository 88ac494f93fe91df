// Stand-in for Google's UMP consent SDK, which is not served.
package com.google.android.ump;

/** Stand-in for UMP's ConsentForm (UMP consent SDK, not served): only its dismissal listener is used. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** error is null when the form closed normally or was not needed. */
        void onConsentFormDismissed(FormError error);
    }
}
