/*
 * Applies the answer to one display-size query to FloatGeomController's state, always on the main
 * thread. The handler captures the request, its result holder, an id, a start time and a geometry
 * snapshot. When invoked with a reading and a status, it either processes them directly on the
 * main thread or reposts the same data as a FloatGeomQueryTask through the controller's handler.
 * Processing clears the request's in-flight flag and drops the answer if the budget says it is no
 * longer current. Otherwise it records either a failure reason or fresh-size evidence and
 * schedules a session.
 */
package app.overlay;

import android.os.Looper;
import android.os.SystemClock;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import logging.AppLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QueryResultHandler extends Lambda implements Function2 {
    public final FloatGeomController owner;
    public final GeoQueryRequest request;
    public final GeoQueryResult result;
    public final long requestId;
    public final long startedAt;
    public final GeometrySnapshot settings;

    public QueryResultHandler(FloatGeomController floatGeomController, GeoQueryRequest geoQueryRequest, GeoQueryResult geoQueryResult, long requestId, long startedAt, GeometrySnapshot geometrySnapshot) {
        super(2);
        this.owner = floatGeomController;
        this.request = geoQueryRequest;
        this.result = geoQueryResult;
        this.requestId = requestId;
        this.startedAt = startedAt;
        this.settings = geometrySnapshot;
    }

    @Override
    public final Object invoke(Object readingArg, Object statusArg) {
        FreshDisplaySizeReading freshDisplaySizeReading = (FreshDisplaySizeReading) readingArg;
        String status = (String) statusArg;
        Intrinsics.checkNotNullParameter(status, "status");
        FloatGeomController floatGeomController = this.owner;
        GeoQueryRequest geoQueryRequest = this.request;
        GeoQueryResult geoQueryResult = this.result;
        long requestId = this.requestId;
        long startedAt = this.startedAt;
        GeometrySnapshot geometrySnapshot = this.settings;
        // Results are applied on the main thread only; otherwise they are reposted there.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            // inFlight is cleared before the staleness check, so even a dropped answer frees the
            // request.
            geoQueryRequest.inFlight = false;
            boolean current = floatGeomController.budget.isCurrent(geoQueryRequest, geoQueryResult);
            if (current) {
                // startedAt must come from SystemClock.elapsedRealtime for this difference to be a
                // duration in milliseconds.
                long elapsedMs = SystemClock.elapsedRealtime() - startedAt;
                AppLog.log("FloatGeom query request=" + requestId + " status=" + status + " reading=" + freshDisplaySizeReading + " elapsedMs=" + elapsedMs);
                if (freshDisplaySizeReading == null) {
                    // A missing reading turns the status into a reason; for example, status
                    // "timeout" becomes "query_timeout".
                    geoQueryResult.reason = "query_".concat(status);
                } else {
                    // The geometry version is read now from the controller state, while the
                    // rotation comes from the snapshot taken when the query started.
                    geoQueryResult.evidence = new FreshSizeEvidence(requestId, geoQueryRequest.showId, floatGeomController.state.geometryVersion, freshDisplaySizeReading.displayId, freshDisplaySizeReading.rotation, freshDisplaySizeReading.width, freshDisplaySizeReading.height, freshDisplaySizeReading.logicalSemantics, startedAt, geometrySnapshot.systemRotation);
                    FloatGeomController.scheduleSession(floatGeomController, geoQueryResult, "evidence");
                }
            } else {
                AppLog.log("FloatGeom query request=" + requestId + " dropped=stale status=" + status);
            }
        } else {
            // Off the main thread nothing is changed here. The task carries every captured value
            // plus the reading and status, so the main-thread side gets the same inputs.
            floatGeomController.handler.post(new FloatGeomQueryTask(geoQueryRequest, floatGeomController, geoQueryResult, requestId, status, freshDisplaySizeReading, startedAt, geometrySnapshot));
        }
        return Unit.INSTANCE;
    }
}
