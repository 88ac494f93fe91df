package app.overlay2

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TimedLabelCoroutine(
    private val currentSession: GeometryTimeline,
    private val offsetMs: Long,
    private val controller: FloatGeomManager
) : suspend CoroutineScope.() -> Unit {
    /**
     * If the base time plus the offset has already passed, the wait is clamped to zero and the
     * label is sent at once.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits until the session's base time plus the offset, then emits the label.
        delay((currentSession.baseTimeMs + offsetMs - SystemClock.elapsedRealtime()).coerceAtLeast(0L))
        controller.scheduleLabel(currentSession, "t+$offsetMs")
    }
}
