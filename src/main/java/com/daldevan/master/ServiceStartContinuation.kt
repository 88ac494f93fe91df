package com.daldevan.master

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that runs the core service startup.
 */
internal fun serviceStartContinuation(service: CoreService): suspend CoroutineScope.() -> Unit = {
    CoreService.runStartup(service)
}
