/*
 * Pulls init data from the server through AccountApi.instance and pushes it into SessionStore on
 * success; failures only reach AppLogger, and the caller never sees them.
 */
package app.account

import android.content.Context
import com.daldevan.master.models.data.InitData
import logging.AppLogger

internal class RefreshInitDataCoroutine(private val context: Context) {
    suspend operator fun invoke() {
        try {
            val apiResult: Result<InitData> = AccountApi.instance.fetchInitData(context)
            apiResult.onSuccess { initData ->
                SessionStore.pushInitData(context, initData)
            }
            val e: Throwable? = apiResult.exceptionOrNull()
            // A failed Result is logged as a warning with its message.
            if (e != null) {
                AppLogger.warn("refreshInitDataFromServer onFailure: ${e.message}")
            }
        } catch (e: Throwable) {
            AppLogger.error("refreshInitDataFromServer failed", e)
        }
    }
}
