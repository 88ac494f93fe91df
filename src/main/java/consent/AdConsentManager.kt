/*
 * Asks for ad consent through Google's User Messaging Platform: refreshes the consent
 * information, shows the consent form when one is required, and tells the caller whether ads may
 * be requested. Errors go to the error callback; the result is reported after an error too.
 */
package consent

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class AdConsentManager(
    private val activity: Activity,
    private val consentCallback: ((Boolean) -> Unit)?,
    private val errorCallback: ((FormError) -> Unit)?,
) {
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)

    /** onResult hears canRequestAds once the form is dismissed, not needed, or the update failed. */
    fun requestConsent(onResult: (Boolean) -> Unit) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    if (formError != null) errorCallback?.invoke(formError)
                    val canRequestAds = consentInformation.canRequestAds()
                    consentCallback?.invoke(canRequestAds)
                    onResult(canRequestAds)
                }
            },
            { requestError ->
                errorCallback?.invoke(requestError)
                // A consent given in an earlier session still counts.
                onResult(consentInformation.canRequestAds())
            },
        )
    }
}
