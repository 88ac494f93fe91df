/*
 * Calls resetStateCoroutine2 on the IO dispatcher, suspending the caller until it finishes.
 */
package app.overlay2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IoResetCoroutine : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            resetStateCoroutine2()
        }
    }
}
