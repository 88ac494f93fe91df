/*
 * Receives the outcome of a display-size query, a reading that may be null plus a status string,
 * and records it on a GeometryTimeline. The work is done only on the main thread; a call from any
 * other thread re-posts the same values as a FloatGeomQueryTask through the tracker's handler. On
 * the main thread it clears the session's pending-query flag and drops the result if the timeline
 * is no longer current for the session. Otherwise it stores either a failure reason or a
 * FreshSizeEvidence, and in the evidence case it then schedules the session.
 */
package app.overlay2;

import android.os.Looper;
import android.os.SystemClock;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import logging.Logger2;

public final class FloatGeomQueryHandler extends Lambda<Unit> implements Function2<FreshDisplaySizeReading, String, Unit> {

    public final FloatGeomManager tracker;
    public final PackageSession state;
    public final GeometryTimeline target;
    public final long requestId;
    public final long startTime;
    public final GeometrySnapshot config;

    public FloatGeomQueryHandler(
            FloatGeomManager tracker,
            PackageSession state,
            GeometryTimeline target,
            long requestId,
            long startTime,
            GeometrySnapshot config) {
        super(2);
        this.tracker = tracker;
        this.state = state;
        this.target = target;
        this.requestId = requestId;
        this.startTime = startTime;
        this.config = config;
    }

    @Override
    public Unit invoke(FreshDisplaySizeReading reading, String status) {
        FloatGeomManager tracker = this.tracker;
        PackageSession state = this.state;
        GeometryTimeline target = this.target;
        long requestId = this.requestId;
        long startTime = this.startTime;
        GeometrySnapshot config = this.config;
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            // The flag is cleared before the staleness check, so a dropped result still leaves no
            // query marked pending.
            state.queryPending = false;
            if (!tracker.tracker.isCurrent(state, target)) {
                Logger2.log("FloatGeom query request=" + requestId + " dropped=stale status=" + status);
            } else {
                long elapsedMs = SystemClock.elapsedRealtime() - startTime;
                Logger2.log("FloatGeom query request=" + requestId + " status=" + status
                        + " reading=" + reading + " elapsedMs=" + elapsedMs);
                if (reading == null) {
                    // A null reading turns the status into the failure reason; for example, status
                    // "timeout" is stored as "query_timeout".
                    target.failureReason = "query_".concat(status);
                } else {
                    // Besides the reading's width, height, rotation, density and source, the
                    // evidence records the request id, session key, the manager's current epoch,
                    // the request start time and the snapshot's sequence.
                    target.evidence = new FreshSizeEvidence(requestId, state.sessionKey, tracker.manager.epoch,
                            reading.width, reading.height, reading.rotation,
                            reading.densityDpi, reading.source, startTime,
                            config.sequence);
                    FloatGeomManager.scheduleSession(tracker, target, "evidence");
                }
            }
        } else {
            // The posted task captures every value this call holds and repeats the same logic when
            // the handler runs it.
            tracker.handler.post(
                    new FloatGeomQueryTask(state, tracker, target, requestId, status, reading, startTime, config)
            );
        }

        return Unit.INSTANCE;
    }
}
