package app.overlay2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.saveSettingsCoroutine() {
    withContext(Dispatchers.IO) {
        // The caller suspends until GlobalConfigUpdateJob and its children in this IO scope
        // complete.
        GlobalConfigUpdateJob(coroutineScope = this)
    }
}
