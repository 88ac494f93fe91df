/*
 * Runs FloatManager.Companion.SceneActionAtContext with the context on Dispatchers.IO, suspending
 * the caller until it returns.
 */
package app.overlay2

import android.content.ContextWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WrapperLaunchCoroutine(
    context: ContextWrapper
) {
    withContext(Dispatchers.IO) {
        FloatManager.Companion.SceneActionAtContext(context)
    }
}
