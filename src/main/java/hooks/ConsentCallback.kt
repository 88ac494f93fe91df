/*
 * Logs the outcome of the consent request: whether ads may be requested.
 */
package hooks

import logging.Logger2

class ConsentCallback(val kind: Int) : (Boolean) -> Unit {
    override fun invoke(canRequestAds: Boolean) {
        Logger2.info("AdConsentManager consent gathered, canRequestAds: $canRequestAds")
    }
}
