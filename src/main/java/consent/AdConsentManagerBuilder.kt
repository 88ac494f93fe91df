/*
 * Collects the callbacks of an AdConsentManager for the activity that asks for consent.
 */
package consent

import android.app.Activity
import com.google.android.ump.FormError

class AdConsentManagerBuilder(private val activity: Activity) {
    /** Hears canRequestAds once consent has been gathered. */
    var consentCallback: ((Boolean) -> Unit)? = null
    var errorCallback: ((FormError) -> Unit)? = null

    fun build(): AdConsentManager = AdConsentManager(activity, consentCallback, errorCallback)
}
