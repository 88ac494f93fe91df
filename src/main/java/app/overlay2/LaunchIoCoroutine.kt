/*
 * Runs startIo with the stored context on the IO dispatcher and suspends until that call returns.
 */
package app.overlay2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchIoCoroutine(
    private val ctx: Context
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            startIo(ctx)
        }
    }
}
