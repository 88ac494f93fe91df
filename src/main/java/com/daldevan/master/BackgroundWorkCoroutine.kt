/*
 * Runs backgroundWorkBlock inside withContext(Dispatchers.IO) and suspends until it returns.
 */
package com.daldevan.master

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun backgroundWorkCoroutine() {
    withContext(Dispatchers.IO) {
        backgroundWorkBlock()
    }
}
