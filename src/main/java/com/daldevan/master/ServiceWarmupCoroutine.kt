/*
 * Suspending entry point that hands the service straight to connectionLoop.
 */
package com.daldevan.master

private suspend fun serviceWarmupCoroutine(_this: CoreService) {
    CoreService.runConnectionLoop(_this)
}
