/*
 * Loads the goods for the VIP screen, puts the Result straight into goodsLiveData, and logs the
 * message of any failure.
 */
package app.account

import logging.AppLogger
import android.content.Context

internal suspend fun ApiViewModel.goodsLoadCoroutine(
    context: Context,
) {
    val result = request(context) { svc, timestamp, device -> svc.getGoods(timestamp, device).goods }
    goodsLiveData.value = result
    result.onFailure { throwable ->
        AppLogger.info("getGoods onFailure: ${throwable.message}")
    }
}
