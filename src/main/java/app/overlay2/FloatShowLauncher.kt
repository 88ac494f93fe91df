/*
 * Runs FloatShowCoroutine with the same arguments on Dispatchers.IO; the caller suspends until it
 * finishes.
 */
package app.overlay2

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FloatShowLauncher(
    floatManager: FloatManager,
    view: View,
    showFloat: Boolean
) {
    withContext(Dispatchers.IO) {
        FloatShowCoroutine(
            floatManager = floatManager,
            view = view,
            showFloat = showFloat
        )
    }
}
