/*
 * A ReadyResult holding a freshly created session, which GeometryTracker returns whenever
 * acquireShow or resolveSession opens or renews a GeoQueryResult. Equality and hashing look only
 * at the session, and toString prints it as "Started(session=...)".
 */
package app.overlay;

public final class SessionStarted extends ReadyResult {
    public final GeoQueryResult session;

    public SessionStarted(GeoQueryResult session) {
        this.session = session;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionStarted)) {
            return false;
        }
        if (U5.j_2.a(this.session, ((SessionStarted) obj).session)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.session.hashCode();
    }

    @Override
    public final String toString() {
        return "Started(session=" + this.session + ")";
    }
}
