/*
 * Submits a serial number and posts the outcome. On success it recomputes whether ads run and
 * stores the returned membership.
 */
package app.account

import android.content.Context
import com.daldevan.master.models.data.Membership
import app.util.Hashing
import L3.AppSettings
import logging.Logger2
import ads.manager.AdManager

suspend fun adsEnableJob(
    vm: MembershipViewModel,
    context: Context,
    sn: String,
) {
    val result = vm.repository.submitSn(context, sn)
    Hashing.postResult(result, vm.membershipResult)
    if (result.isSuccess) {
        val membership = result.getOrThrow() as Membership
        val shouldShowAds = SessionStore.shouldShowAds(context, membership)
        val manager = AdManager.instance
        // Without an ad manager instance, the ads flag stays unchanged, but the membership is
        // still saved below.
        if (manager == null) {
            Logger2.warn("AdManager.enableAds ignored: manager is not initialized")
        } else {
            val blocked = AppSettings.isBlocked(manager.context)
            // Ads run only when the membership allows them, the global config enables them, and
            // the settings do not block them.
            manager.adsEnabled = shouldShowAds && AdManager.globalConfig.isEnable && !blocked
        }
        SessionStore.saveMembership(context, membership)
    }
    result.exceptionOrNull()
}
