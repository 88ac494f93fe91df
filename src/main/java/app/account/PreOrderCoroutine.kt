/*
 * Creates a pre-order for one goods id, puts the Result straight into preOrderLiveData, and logs
 * the message of any failure.
 */
package app.account

import android.content.Context
import logging.AppLogger

internal suspend fun ApiViewModel.preOrderCoroutine(
    context: Context,
    goodsId: Long,
) {
    val result = api.preOrder(context, goodsId)
    preOrderLiveData.value = result
    result.onFailure { throwable ->
        AppLogger.info("preOrder onFailure: ${throwable.message}")
    }
}
