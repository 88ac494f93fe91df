/*
 * Runs ExpandStateAction for the given view on Dispatchers.IO and suspends until it completes.
 */
package app.overlay2

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ViewRefreshCoroutine(
    view: View
) {
    withContext(Dispatchers.IO, ExpandStateAction(view, null) as suspend CoroutineScope.() -> Unit)
}
