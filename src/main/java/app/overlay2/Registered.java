/*
 * StatsHelper value wrapping one GeometryTimeline that must not be null, compared and hashed by
 * that session alone.
 */
package app.overlay2;

import app.stats.StatsHelper;
import kotlin.jvm.internal.Intrinsics;

public final class Registered extends StatsHelper {
    public final GeometryTimeline session;

    public Registered(GeometryTimeline session) {
        super();
        // Passing null throws NullPointerException naming "session", so hashCode can call
        // session.hashCode directly.
        Intrinsics.checkNotNullParameter(session, "session");
        this.session = session;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Registered)) return false;
        Registered o = (Registered) other;
        if (!Intrinsics.areEqual(session, o.session)) return false;
        return true;
    }

    @Override public int hashCode() {
        return session.hashCode();
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Registered(session=").append(session).append(")");
        return b.toString();
    }
}
