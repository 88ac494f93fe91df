/*
 * Sends a purchase billing to the API, posts the result to adsEnableLiveData, and on success uses
 * the returned membership to turn ads on or off before storing it.
 */
package app.account

import android.content.Context
import ads.manager.AdManager
import logging.AppLogger
import settings.AppSettings as AdRestrictions
import app.util.postResult
import com.daldevan.master.models.data.PurchaseBilling

internal suspend fun ApiViewModel.adsEnableCoroutine(
    context: Context,
    purchaseBilling: PurchaseBilling,
) {
    val result = api.adsEnable(context, purchaseBilling)
    postResult(result, adsEnableLiveData)
    result.onSuccess { membership ->
        val shouldEnableAds = SessionStore.isNonVip(context, membership)
        // With no AdManager instance the ads switch is skipped and only a warning is logged, but
        // the membership below is still stored.
        val manager = AdManager.instance
        if (manager == null) {
            AppLogger.warn("AdManager.enableAds ignored: manager is not initialized")
        } else {
            val restricted = AdRestrictions.isRestricted(manager.context)
            // Ads stay off when restricted or disabled in the global config
            manager.adsEnabled = shouldEnableAds && AdManager.globalConfig.isEnable && !restricted
        }
        // Runs after the ads decision, which gets the new membership passed in directly and so
        // does not depend on this update.
        SessionStore.updateMembership(context, membership)
    }.onFailure { }
}
