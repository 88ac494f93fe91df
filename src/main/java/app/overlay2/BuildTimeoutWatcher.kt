/*
 * Eight seconds after a float build starts, this checks under the manager's lock whether that same
 * build generation is still BUILDING and, if so, resets the build fields to IDLE and then
 * dismisses every float tag.
 */
package app.overlay2

import logging.Logger2
import com.lzf.easyfloat.EasyFloat
import kotlinx.coroutines.delay

object BuildTimeoutWatcher {
    suspend fun watch(mgr: FloatManager, timeoutGeneration: Long) {
        delay(8000L)
        // Reset the build state only if this same build is still running
        val shouldRecover = synchronized(mgr) {
            if (mgr.generation == timeoutGeneration && mgr.runtimeMode == RuntimeMode.BUILDING) {
                Logger2.warn("Core float build timed out generation=$timeoutGeneration target=${mgr.target}")
                mgr.runtimeMode = RuntimeMode.IDLE
                mgr.building = false
                mgr.buildTarget = 0L
                mgr.buildTag = ""
                true
            } else {
                false
            }
        }
        // A newer generation or a finished build returns here, so its floats stay up; the dismiss
        // loop runs outside the lock.
        if (!shouldRecover) return

        mgr.tags.forEach { EasyFloat.dismiss(it, true) }
    }
}
