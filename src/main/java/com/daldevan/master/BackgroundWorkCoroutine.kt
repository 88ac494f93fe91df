/*
 * Runs backgroundWorkBlock inside withContext(C_2.b) and suspends until it returns.
 */
package com.daldevan.master

import kotlinx.coroutines.Dispatchers as C_2
import kotlinx.coroutines.withContext

private suspend fun backgroundWorkCoroutine() {
    withContext(C_2.b) {
        backgroundWorkBlock()
    }
}
