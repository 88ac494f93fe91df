/*
 * Holds one display-size measurement together with the request, show and geometry version it
 * belongs to, the time the query started and the system rotation at that moment. Comparison is by
 * value across all ten fields.
 */
package app.overlay;

import app.util.StringFormat;
import app.text.LogFormatter;

import U5.i_2;

public final class FreshSizeEvidence {
    /**
     * The ids and the geometry version tie this measurement to the request that produced it.
     */
    public final long requestId;
    public final long showId;
    public final long geometryVersion;
    public final int displayId;
    public final int rotation;
    public final int width;
    public final int height;
    public final boolean logicalSemantics;
    /**
     * The time the query started, not when it finished.
     */
    public final long queryStartedAtMs;
    /**
     * Stored separately from rotation so the two can be compared later.
     */
    public final int systemRotationAtQuery;

    public FreshSizeEvidence(long requestId, long showId, long geometryVersion, int displayId, int rotation, int width, int height, boolean logicalSemantics, long queryStartedAtMs, int systemRotationAtQuery) {
        this.requestId = requestId;
        this.showId = showId;
        this.geometryVersion = geometryVersion;
        this.displayId = displayId;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.logicalSemantics = logicalSemantics;
        this.queryStartedAtMs = queryStartedAtMs;
        this.systemRotationAtQuery = systemRotationAtQuery;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FreshSizeEvidence)) {
            return false;
        }
        FreshSizeEvidence freshSizeEvidence = (FreshSizeEvidence) obj;
        // All ten fields must match, including the timestamp, so two readings with the same size
        // taken at different times are not equal.
        return this.requestId == freshSizeEvidence.requestId && this.showId == freshSizeEvidence.showId && this.geometryVersion == freshSizeEvidence.geometryVersion && this.displayId == freshSizeEvidence.displayId && this.rotation == freshSizeEvidence.rotation && this.width == freshSizeEvidence.width && this.height == freshSizeEvidence.height && this.logicalSemantics == freshSizeEvidence.logicalSemantics && this.queryStartedAtMs == freshSizeEvidence.queryStartedAtMs && this.systemRotationAtQuery == freshSizeEvidence.systemRotationAtQuery;
    }

    public final int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 at each step; booleans and
        // longs go through the StringFormat helpers.
        return Integer.hashCode(this.systemRotationAtQuery) + StringFormat.hashLong(StringFormat.hashBoolean(i_2.f(this.height, i_2.f(this.width, i_2.f(this.rotation, i_2.f(this.displayId, StringFormat.hashLong(StringFormat.hashLong(Long.hashCode(this.requestId) * 31, 31, this.showId), 31, this.geometryVersion), 31), 31), 31), 31), 31, this.logicalSemantics), 31, this.queryStartedAtMs);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("FreshSizeEvidence(requestId=");
        sb.append(this.requestId);
        sb.append(", showId=");
        sb.append(this.showId);
        sb.append(", geometryVersion=");
        sb.append(this.geometryVersion);
        sb.append(", displayId=");
        sb.append(this.displayId);
        sb.append(", rotation=");
        sb.append(this.rotation);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", logicalSemantics=");
        sb.append(this.logicalSemantics);
        sb.append(", queryStartedAtMs=");
        sb.append(this.queryStartedAtMs);
        sb.append(", systemRotationAtQuery=");
        return LogFormatter.appendAndBuild(sb, this.systemRotationAtQuery, ")");
    }
}
