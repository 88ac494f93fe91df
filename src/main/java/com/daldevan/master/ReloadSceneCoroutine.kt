/*
 * Runs ResetDebugStateCoroutine on Dispatchers.IO, suspending the caller until it finishes.
 */
package com.daldevan.master

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

val reloadScene: suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO, ResetDebugStateCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
}
