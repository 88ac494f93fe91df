/*
 * Reads the display id on the IO dispatcher and then attaches the service to that display with the
 * given context name and reload flag. The optional callback runs only after a successful attach.
 */
package com.daldevan.master

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

class DisplayContextUpdateTask(
    private val service: CoreService,
    private val contextName: String,
    private val forceReload: Boolean,
    private val onComplete: ActionCallback?,
) {

    suspend fun execute() {
        try {
            val displayId = withContext(Dispatchers.IO) {
                CoreService.getDisplayId(service)
            }
            service.attachToDisplay(displayId, contextName, forceReload)
            onComplete?.invoke()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.logErrorWithCause("CoreService: Failed to update display context", e)
        }
    }
}
