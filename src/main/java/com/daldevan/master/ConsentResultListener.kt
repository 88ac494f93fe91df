/*
 * The splash screen's consent result: when ads may not be requested, the ad manager is turned off
 * so no ad is loaded or shown without consent.
 */
package com.daldevan.master

import ads.manager.AdManager
import logging.Logger2

class ConsentResultListener(private val activity: SplashActivity, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(canRequestAds: Boolean) {
        if (!canRequestAds) {
            Logger2.info("AdManager ads off: no consent on " + activity.componentName.className)
            AdManager.instance?.adsEnabled = false
        }
    }
}
