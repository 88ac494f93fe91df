/*
 * StatsHelper value wrapping one GeometryTimeline, with the same shape as Registered: two Started
 * values are equal only when their sessions are equal under Intrinsics.areEqual.
 */
package app.overlay2;

import app.stats.StatsHelper;
import kotlin.jvm.internal.Intrinsics;

public final class Started extends StatsHelper {
    public final GeometryTimeline session;

    public Started(GeometryTimeline session) {
        this.session = session;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Started)) return false;
        Started o = (Started) other;
        if (!Intrinsics.areEqual(session,o.session)) return false;
        return true;
    }

    @Override public int hashCode() {
        // Equal sessions give equal hashes, which matches equals.
        return session.hashCode();
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Started(session=").append(session).append(")");
        return b.toString();
    }
}
