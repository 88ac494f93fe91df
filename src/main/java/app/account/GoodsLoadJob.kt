/*
 * Loads VIP goods for the activity, stores the raw result in goodsResult, and logs the message of
 * any failure.
 */
package app.account

import com.daldevan.master.VipActivity
import logging.Logger2

suspend fun goodsLoadJob(
    vm: MembershipViewModel,
    activity: VipActivity,
) {
    val result = vm.repository.fetchVipInfo(activity)
    vm.goodsResult.value = result
    result.exceptionOrNull()?.let { Logger2.error("getGoods onFailure: ${it.message}") }
}
