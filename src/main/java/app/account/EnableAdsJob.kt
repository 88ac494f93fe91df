/*
 * Fetches membership for a package, reports any error, and on success sets the ad flag and stores
 * the membership.
 */
package app.account

import android.content.Context
import app.ads.AdManager
import app.channel.ChannelHelper
import app.common.reportError
import logging.Logger

class EnableAdsJob(
    private val viewModel: ApiViewModel,
    private val context: Context,
    private val packageName: String,
) {
    suspend fun run() {
        val result = viewModel.accountApi.fetchMembership(context, packageName)
        result.reportError(viewModel.errorView)
        result.onSuccess {
            // Ads are on only when all three checks pass. For example, a non-VIP user on an
            // excluded channel gets false even when the global config is enabled.
            val isFreeUser = SessionStore.isNonVip(context, it)
            val manager = AdManager.instance
            // Without a manager the ad flag is left unchanged, but the membership is still saved
            // below.
            if (manager == null) {
                Logger.e("AdManager.enableAds ignored: manager is not initialized")
            } else {
                val channelExcluded = ChannelHelper.isChannelExcluded(manager.channelCode)
                manager.adsEnabled =
                    isFreeUser && AdManager.globalConfig.isEnable && !channelExcluded
            }
            SessionStore.updateMembership(context, it)
        }
    }
}
