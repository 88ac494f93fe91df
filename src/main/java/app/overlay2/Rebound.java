/*
 * StatsHelper value pairing a GeometryTimeline with the boolean generationChanged. Equality and
 * hashing cover both fields, and a null session is allowed and hashes as 0.
 */
package app.overlay2;

import app.stats.StatsHelper;
import kotlin.jvm.internal.Intrinsics;

public final class Rebound extends StatsHelper {
    public final GeometryTimeline session;
    public final boolean generationChanged;

    public Rebound(GeometryTimeline session, boolean generationChanged) {
        this.session = session;
        this.generationChanged = generationChanged;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Rebound)) return false;
        Rebound o = (Rebound) other;
        if (!Intrinsics.areEqual(session,o.session)) return false;
        if (generationChanged != o.generationChanged) return false;
        return true;
    }

    @Override public int hashCode() {
        GeometryTimeline session = this.session;
        int h = session == null ? 0 : session.hashCode();
        // Boolean.hashCode gives 1231 for true and 1237 for false, so two Rebounds on the same
        // session hash differently when only the flag differs.
        h = h * 31 + Boolean.hashCode(generationChanged);
        return h;
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Rebound(session=").append(session).append(", generationChanged=").append(generationChanged).append(")");
        return b.toString();
    }
}
