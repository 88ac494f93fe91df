/*
 * Runnable form of the query-result handling, posted by FloatGeomQueryHandler when a result
 * arrives off the main thread. Its run body mirrors that handler's main-thread branch. Each field
 * is a value captured when the result arrived, so run needs nothing else. Running it clears the
 * session's pending flag, then does one of three things: drops a stale result, records a failure
 * reason, or records fresh evidence and schedules the session.
 */
package app.overlay2;

import android.os.SystemClock;

import logging.Logger2;
import util.StringHelper;

/**
 * 主线程处理几何查询结果的任务
 */

public final class FloatGeomQueryTask implements Runnable {

    public final PackageSession owner;
    public final FloatGeomManager tracker;
    public final GeometryTimeline state;
    public final long requestId;
    public final String status;
    public final FreshDisplaySizeReading reading;
    public final long startTime;
    public final GeometrySnapshot config;

    public FloatGeomQueryTask(
            PackageSession owner,
            FloatGeomManager tracker,
            GeometryTimeline state,
            long requestId,
            String status,
            FreshDisplaySizeReading reading,
            long startTime,
            GeometrySnapshot config) {
        this.owner = owner;
        this.tracker = tracker;
        this.state = state;
        this.requestId = requestId;
        this.status = status;
        this.reading = reading;
        this.startTime = startTime;
        this.config = config;
    }

    @Override
    public void run() {
        this.owner.queryPending = false;
        // Staleness is decided when the task runs, not when it was posted, so a timeline that was
        // replaced in between is dropped.
        if (!this.tracker.tracker.isCurrent(this.owner, this.state)) {
            Logger2.log("FloatGeom query request=" + this.requestId + " dropped=stale status=" + this.status);
        } else {
            long elapsedMs = SystemClock.elapsedRealtime() - this.startTime;
            Logger2.log("FloatGeom query request=" + this.requestId + " status=" + this.status
                    + " reading=" + this.reading + " elapsedMs=" + elapsedMs);
            if (this.reading == null) {
                // This builds the same "query_" plus status text as the handler path, so both
                // paths store identical failure reasons.
                this.state.failureReason = StringHelper.concat("query_", this.status);
            } else {
                this.state.evidence = new FreshSizeEvidence(
                        this.requestId, this.owner.sessionKey, this.tracker.manager.epoch,
                        this.reading.width, this.reading.height, this.reading.rotation, this.reading.densityDpi,
                        this.reading.source, this.startTime, this.config.sequence);
                FloatGeomManager.scheduleSession(this.tracker, this.state, "evidence");
            }
        }
    }
}
