/*
 * Runs as a suspend callback: the result of b6.v_2.r with a ContextLoader is cast to Number and
 * used as the display id for updateDisplayContext, then onComplete runs.
 */
package com.daldevan.master

import java.util.concurrent.CancellationException
import logging.AppLogger

class DisplayContextUpdater(
    private val service: CoreService,
    private val contextTag: String,
    private val isForced: Boolean,
    private val onComplete: CompletionCallback?
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            val dispatcher = b6.C_2.b
            val initSequence = ContextLoader(service, null)

            val displayId = (b6.v_2.r(dispatcher, initSequence) as Number).toInt()
            service.updateDisplayContext(displayId, contextTag, isForced)
            onComplete?.invoke()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error("CoreService: Failed to update display context", e)
        }
    }
}
