/*
 * Runs StartupCoroutine(2, null) as a suspend block on the IO dispatcher and suspends until it
 * completes.
 */
package app.overlay2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.ioDispatchCoroutine() {
    withContext(Dispatchers.IO, StartupCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
}
