/*
 * Logs a failed step of the consent request (info update or consent form).
 */
package handlers

import com.google.android.ump.FormError
import logging.Logger2

class ConsentErrorCallback(val kind: Int) : (FormError) -> Unit {
    override fun invoke(error: FormError) {
        Logger2.warn("AdConsentManager consent error ${error.errorCode}: ${error.message}")
    }
}
