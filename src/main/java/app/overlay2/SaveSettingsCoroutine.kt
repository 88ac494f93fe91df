package app.overlay2

import com.daldevan.master.GlobalConfigUpdateCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.saveSettingsCoroutine() {
    // The caller suspends until GlobalConfigUpdateCoroutine and its children in this IO scope
    // complete.
    withContext(Dispatchers.IO, GlobalConfigUpdateCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
}
