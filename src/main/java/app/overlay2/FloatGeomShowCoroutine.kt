/*
 * Waits until the session's frame time, then asks the manager's tracker which session should run,
 * and starts that session's jobs.
 */
package app.overlay2

import android.os.SystemClock
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FloatGeomShowCoroutine(
    private val calculatedSession: GeometryTimeline,
    private val controller: FloatGeomManager
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A frame time already in the past gives a negative gap, which is clamped to zero so the
        // block goes on at once.
        val wait = (calculatedSession.frameMs - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
        delay(wait)
        val currentSession = controller.tracker.nextSession(
            readyNow = controller.manager.isReady(),
            sessionMs = controller.manager.currentTimeMs(),
            session = calculatedSession
        )
        // When nextSession returns null, nothing is logged or started.
        if (currentSession != null) {
            Logger2.log(
                "FloatGeom start show=${currentSession.endMs} session=${currentSession.startMs} kind=${currentSession.source} anchor=${calculatedSession.geometry?.let(FloatGeomManager::describeTransition)}"
            )
            controller.startSessionJobs(currentSession)
        }
    }
}
