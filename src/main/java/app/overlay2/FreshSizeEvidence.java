/*
 * Immutable record of one size query. It holds the request, show and geometry version the query
 * belongs to, and the display id, rotation, width, height and logicalSemantics flag it found. It
 * also holds the time in milliseconds the query began and the system rotation seen at that moment.
 * Equality, hash and toString cover all ten fields, so two pieces of evidence match only when
 * every field does, including the timestamp.
 */
package app.overlay2;

public final class FreshSizeEvidence {
    public final long requestId;
    public final long showId;
    public final long geometryVersion;
    public final int displayId;
    public final int rotation;
    public final int width;
    public final int height;
    public final boolean logicalSemantics;
    public final long queryStartedAtMs;
    public final int systemRotationAtQuery;

    /**
     * Arguments are stored in field order without checks, so zero or negative sizes, ids and times
     * pass through unchanged.
     */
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

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FreshSizeEvidence other)) {
            return false;
        }
        if (this.requestId != other.requestId) {
            return false;
        }
        if (this.showId != other.showId) {
            return false;
        }
        if (this.geometryVersion != other.geometryVersion) {
            return false;
        }
        if (this.displayId != other.displayId) {
            return false;
        }
        if (this.rotation != other.rotation) {
            return false;
        }
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        if (this.logicalSemantics != other.logicalSemantics) {
            return false;
        }
        if (this.queryStartedAtMs != other.queryStartedAtMs) {
            return false;
        }
        return this.systemRotationAtQuery == other.systemRotationAtQuery;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(this.requestId);
        result = result * 31 + Long.hashCode(this.showId);
        result = result * 31 + Long.hashCode(this.geometryVersion);
        result = result * 31 + Integer.hashCode(this.displayId);
        result = result * 31 + Integer.hashCode(this.rotation);
        result = result * 31 + Integer.hashCode(this.width);
        result = result * 31 + Integer.hashCode(this.height);
        result = result * 31 + Boolean.hashCode(this.logicalSemantics);
        result = result * 31 + Long.hashCode(this.queryStartedAtMs);
        return result * 31 + Integer.hashCode(this.systemRotationAtQuery);
    }

    @Override
    public final String toString() {
        // Lists every field as name=value inside FreshSizeEvidence(...), in the same order as the
        // constructor parameters.
        return new StringBuilder("FreshSizeEvidence(requestId=").append(this.requestId).append(", showId=").append(this.showId)
                .append(", geometryVersion=").append(this.geometryVersion).append(", displayId=").append(this.displayId).append(", rotation=")
                .append(this.rotation).append(", width=").append(this.width).append(", height=").append(this.height).append(", logicalSemantics=")
                .append(this.logicalSemantics).append(", queryStartedAtMs=").append(this.queryStartedAtMs).append(", systemRotationAtQuery=")
                .append(this.systemRotationAtQuery).append(")").toString();
    }
}
