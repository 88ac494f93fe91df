/*
 * Runs backgroundWorkBlock inside withContext(C_2.b) and suspends until it returns.
 */
package com.daldevan.master

import b6.C_2
import kotlinx.coroutines.withContext

private suspend fun backgroundWorkCoroutine() {
    withContext(C_2.b) {
        backgroundWorkBlock()
    }
}
