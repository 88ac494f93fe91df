/*
 * Runs the ClearOfflineDevicesCoroutine block on the IO dispatcher and suspends the caller until
 * that block finishes.
 */
package com.daldevan.master

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackgroundDispatchCoroutine {

    suspend fun execute() {
        withContext(Dispatchers.IO, ClearOfflineDevicesCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
    }
}
