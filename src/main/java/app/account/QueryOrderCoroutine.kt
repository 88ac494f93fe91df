/*
 * Checks an order by id and posts the result to queryOrderLiveData. On success the membership in
 * the response decides whether ads are shown, and SessionStore then stores it. On failure only the
 * message is logged.
 */
package app.account

import android.content.Context
import ads.manager.AdManager
import logging.AppLogger
import settings.AppSettings as AdRestrictions
import app.util.postResult

internal suspend fun ApiViewModel.queryOrderCoroutine(
    context: Context,
    orderId: String,
) {
    val result = api.queryOrder(context, orderId)
    postResult(result, queryOrderLiveData)
    result.onSuccess { response ->
        val previous = SessionStore.currentUser
        // Ads end up on only when all three hold: the user is not VIP, the global config is
        // enabled, and the manager's context is not restricted. A non-VIP user on a restricted
        // context gets false.
        val shouldEnableAds = SessionStore.isNonVip(context, response.membership)
        val manager = AdManager.instance
        if (manager == null) {
            AppLogger.warn("AdManager.enableAds ignored: manager is not initialized")
        } else {
            val restricted = AdRestrictions.isRestricted(manager.context)
            // Ads stay off when restricted or disabled in the global config
            manager.adsEnabled = shouldEnableAds && AdManager.globalConfig.isEnable && !restricted
        }
        // This still runs when the AdManager is missing.
        SessionStore.updateMembership(context, response.membership)
    }.onFailure { throwable ->
        AppLogger.info("queryOrder onFailure: ${throwable.message}")
    }
}
