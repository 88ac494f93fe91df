/*
 * Computes a display id inside withContext, binds it on the service, then fires the optional
 * callback; any other failure is only logged.
 */
package com.daldevan.master

import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import logging.AppLog

private suspend fun displayContextUpdateCoroutine(_this: CoreService, defaultDisplayId: String, wasD3D11CompatEnabled: Boolean, onBindResult: AppCallbacks?) {
    try {
        val displayId = withContext(Dispatchers.IO) {
            displayContextUpdateBlock(_this)
        }
        _this.bindDisplay(displayId, defaultDisplayId, wasD3D11CompatEnabled)
        onBindResult?.invoke()
    } catch (e: CancellationException) {
        // Rethrown so cancellation still propagates rather than being logged as a display failure.
        throw e
    } catch (exc: Exception) {
        AppLog.error("CoreService: Failed to update display context", exc)
    }
}
