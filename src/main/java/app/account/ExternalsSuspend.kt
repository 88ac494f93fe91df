/*
 * Runs deviceNamesUpdate on the IO dispatcher and suspends the caller until it finishes.
 */
package app.account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Suspend函数：更新外部数据
suspend fun updateExternals(data: List<String>) = withContext(Dispatchers.IO) {
    deviceNamesUpdate(data)
}
