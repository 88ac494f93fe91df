/*
 * Launches work on a scope; a coalesced request is dropped while an earlier coalesced one is
 * still running, other requests always run.
 */
package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SingleFlightLauncher(private val scope: CoroutineScope) {
    private var running: Job? = null

    fun launch(coalesce: Boolean, block: suspend () -> Unit): Job? {
        if (coalesce && running?.isActive == true) return null
        val job = scope.launch { block() }
        if (coalesce) running = job
        return job
    }
}
