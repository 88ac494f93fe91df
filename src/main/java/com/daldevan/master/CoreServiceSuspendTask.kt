/*
 * Suspends the caller while CoreService.runConnectionLoop runs for the wrapped service.
 */
package com.daldevan.master

class CoreServiceSuspendTask(private val service: CoreService) {

    suspend fun execute() {
        CoreService.runConnectionLoop(service)
    }
}
