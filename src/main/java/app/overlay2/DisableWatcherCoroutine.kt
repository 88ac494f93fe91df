/*
 * Runs stopWatcher with the stored flag on the IO dispatcher, suspending the calling coroutine
 * until it returns.
 */
package app.overlay2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DisableWatcherCoroutine(
    val flag: Boolean
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            stopWatcher(flag)
        }
    }
}
