/*
 * Waits delayMillis when it is positive, then runs block only if instance still reports
 * expectedVersion as its current generation.
 */
package app.overlay2

import kotlinx.coroutines.delay

suspend fun DelayedActionCoroutine(delayMillis: Long, instance: FloatManager, expectedVersion: Long, block: suspend () -> Unit) {
    if (delayMillis > 0L) {
        delay(delayMillis)
    }

    with(FloatManager.Companion) {
        if (instance.isCurrentGeneration(expectedVersion)) {
            block()
        }
    }
}
