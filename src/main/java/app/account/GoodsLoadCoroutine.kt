/*
 * Loads the goods for the VIP screen, puts the Result straight into goodsLiveData, and logs the
 * message of any failure.
 */
package app.account

import logging.AppLogger
import com.daldevan.master.VipActivity

internal suspend fun ApiViewModel.goodsLoadCoroutine(
    activity: VipActivity,
) {
    val result = api.fetchGoods(activity)
    goodsLiveData.value = result
    result.onFailure { throwable ->
        AppLogger.info("getGoods onFailure: ${throwable.message}")
    }
}
