package com.daldevan.master

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that runs the core service connection loop, as CoreService.onCreate launches it.
 */
internal fun serviceStartContinuation(service: CoreService): suspend CoroutineScope.() -> Unit = {
    CoreService.runConnectionLoop(service)
}
