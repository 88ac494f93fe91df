/*
 * Uploads a log file tagged with key, device id and session id, then passes the Result, success or
 * failure, to uploadLogResult.
 */
package app.account

import android.content.Context
import java.io.File
import logging.AppLogger

internal class UploadLogCoroutine(private val repository: ApiViewModel, private val context: Context, private val key: String, private val deviceId: String, private val sessionId: String, private val logFile: File?) {
    suspend operator fun invoke() {
        val api: AccountApi = repository.api
        val result: Result<Unit> = api.uploadLog(context, key, deviceId, sessionId, logFile)
        repository.uploadLogResult.value = result
        // A failure is only logged as a warning; nothing is thrown, and a success logs nothing.
        result.exceptionOrNull()?.let { AppLogger.warn("uploadLog onFailure: ${it.message}") }
    }
}
