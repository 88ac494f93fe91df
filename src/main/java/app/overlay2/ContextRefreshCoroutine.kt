/*
 * Runs ShowPointerCoroutine with the given context on the IO dispatcher and suspends the caller
 * until that call returns.
 */
package app.overlay2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.contextRefreshCoroutine(context: Context) {
    withContext(Dispatchers.IO) {
        ShowPointerCoroutine(context, cxt = this)
    }
}
