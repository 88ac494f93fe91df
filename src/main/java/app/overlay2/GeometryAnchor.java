/*
 * Immutable value holding two AcceptedGeometry snapshots, previous and current, stamped with a
 * show id, a generation counter and a millisecond time. Equality, hashing and the text form all
 * cover the same five fields, so anchors built from equal geometries and equal numbers compare
 * equal.
 */
package app.overlay2;

import kotlin.jvm.internal.Intrinsics;

public final class GeometryAnchor {
    public final AcceptedGeometry previous;
    public final AcceptedGeometry current;
    public final long showId;
    public final long generation;
    public final long atMs;

    /**
     * Nothing is checked here: previous may be null, but current must be non-null before hashCode
     * is used, since its hashCode is called directly.
     */
    public GeometryAnchor(AcceptedGeometry previous, AcceptedGeometry current, long showId, long generation, long atMs) {
        this.previous = previous;
        this.current = current;
        this.showId = showId;
        this.generation = generation;
        this.atMs = atMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeometryAnchor)) {
            return false;
        }
        GeometryAnchor geometryAnchor = (GeometryAnchor) obj;
        // The two geometries use null-safe equality and the three longs are compared by value; all
        // five must match.
        return Intrinsics.areEqual(this.previous, geometryAnchor.previous) && Intrinsics.areEqual(this.current, geometryAnchor.current) && this.showId == geometryAnchor.showId && this.generation == geometryAnchor.generation && this.atMs == geometryAnchor.atMs;
    }

    @Override
    public final int hashCode() {
        AcceptedGeometry acceptedGeometry = this.previous;
        // A null previous adds 0, and atMs is added last without a multiplier.
        return Long.hashCode(this.atMs) + e.d_2.f(e.d_2.f((this.current.hashCode() + ((acceptedGeometry == null ? 0 : acceptedGeometry.hashCode()) * 31)) * 31, 31, this.showId), 31, this.generation);
    }

    @Override
    public final String toString() {
        StringBuilder t = new StringBuilder("GeometryAnchor(previous=");
        t.append(this.previous);
        t.append(", current=");
        t.append(this.current);
        t.append(", showId=");
        t.append(this.showId);
        t.append(", generation=");
        t.append(this.generation);
        t.append(", atMs=");
        t.append(this.atMs);
        t.append(")");
        return t.toString();
    }
}
