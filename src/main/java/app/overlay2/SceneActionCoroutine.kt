package app.overlay2

import android.content.ContextWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SceneActionCoroutine(case: Int, value: Any, floatManager: FloatManager) {
    // case 0 and 1 need value as String; any other case needs a ContextWrapper. A mismatched type
    // throws ClassCastException.
    when (case) {
        0 -> withContext(Dispatchers.IO) {
            FloatManager.Companion.HidePageAction(value as String, floatManager)
        }

        1 -> withContext(Dispatchers.IO) {
            FloatManager.Companion.PageEndCoroutine(value as String, floatManager)
        }

        else -> {
            withContext(Dispatchers.IO) {
                FloatManager.Companion.ShowFloatCoroutine2(value as ContextWrapper, floatManager)
            }
        }
    }
}
