/*
 * Runs when a display-size query finishes. It first clears the request's queued flag. If the
 * controller's budget no longer considers the request and session current, the result is logged as
 * stale and dropped. Otherwise it logs the elapsed time. A missing reading records a failure on
 * the session and stops there. A present reading becomes FreshSizeEvidence on the session, which
 * is then rescheduled with the reason "evidence".
 */
package app.overlay;

import android.os.SystemClock;

import logging.AppLog;
import app.util.StringFormat;

/**
 * Handles a finished FloatGeom query and records its evidence on the session.
 */
public final class FloatGeomQueryTask implements Runnable {
    public final GeoQueryRequest request;
    public final FloatGeomController controller;
    public final GeoQueryResult session;
    public final long requestId;
    public final String status;
    public final app.overlay.FreshDisplaySizeReading reading;
    public final long startedAt;
    public final GeometrySnapshot config;

    public FloatGeomQueryTask(GeoQueryRequest request, FloatGeomController controller, GeoQueryResult session, long requestId, String status, app.overlay.FreshDisplaySizeReading reading, long startedAt, GeometrySnapshot config) {
        this.request = request;
        this.controller = controller;
        this.session = session;
        this.requestId = requestId;
        this.status = status;
        this.reading = reading;
        this.startedAt = startedAt;
        this.config = config;
    }

    @Override
    public void run() {
        // The flag is cleared before the staleness check, so stale requests are unqueued too.
        request.queued = false;
        if (!controller.budget.isCurrent(request, session)) {
            AppLog.log(("FloatGeom query request=" + requestId) + " dropped=stale status=" + status);
            return;
        }
        long startedAt = this.startedAt;
        FloatGeomController controller = this.controller;
        long currentRealtime = SystemClock.elapsedRealtime();

        // elapsedMs is current minus started, for example 1500 − 1200 = 300, which is only
        // meaningful if startedAt came from the same elapsedRealtime clock.
        AppLog.log((((("FloatGeom query request=" + requestId) + " status=" + status) + " reading=") + reading) + " elapsedMs=" + (currentRealtime - startedAt));
        if (reading == null) {
            // Neither evidence nor rescheduling follows, so the session holds only the failure
            // text.
            session.failure = StringFormat.join("query_", status);
            return;
        }
        FreshDisplaySizeReading reading = this.reading;
        // The controller's generation and the snapshot's revision are read now and stored beside
        // the reading's fields and startedAt.
        session.evidence = new FreshSizeEvidence(requestId, this.request.target, controller.state.generation, reading.width, reading.height, reading.density, reading.rotation, reading.timestamp, startedAt, config.revision);
        FloatGeomController.scheduleSession(controller, session, "evidence");
    }
}
