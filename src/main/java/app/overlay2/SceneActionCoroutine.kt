/*
 * Picks one action by case and runs it on Dispatchers.IO. Case 0 runs HidePageAction and case 1
 * runs PageEndCoroutine, both with value as a String; any other case runs ShowFloatCoroutine2 with
 * value as a ContextWrapper. A value of the wrong type makes the cast throw.
 */
package app.overlay2

import android.content.ContextWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SceneActionCoroutine(case: Int, value: Any, floatManager: FloatManager) {
    when (case) {
        0 -> withContext(Dispatchers.IO, HidePageAction(null, value as String, floatManager) as suspend CoroutineScope.() -> Unit)

        1 -> withContext(Dispatchers.IO, PageEndCoroutine(null, value as String, floatManager) as suspend CoroutineScope.() -> Unit)

        else -> {
            withContext(Dispatchers.IO, ShowFloatCoroutine2(value as ContextWrapper, floatManager, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
