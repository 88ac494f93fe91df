/*
 * Tracks at most one current show (a GeoQueryRequest bound to a package) and the timed
 * GeoQueryResult sessions opened inside it, with every timestamp taken from ElapsedClock.
 * acquireShow binds or replaces the show and opens a READY session on its first call.
 * resolveSession handles new geometry by renewing an expired session, parking the snapshot on a
 * session near its deadline, or opening a GEOMETRY session while fewer than three cycles are used.
 * Every ending session is reported to onSessionEnded with a reason string.
 */
package app.overlay;

import java.util.LinkedHashSet;
import java.util.List;

public final class GeometryTracker {
    /**
     * READY sessions get these longer delays, while RENEWAL and GEOMETRY sessions get the shorter
     * list below.
     */
    public static final List<Long> readyRetryDelays = H5.j_2.x(new Long[]{3000L, 5000L, 7000L, 9000L});
    public static final List<Long> renewalRetryDelays = H5.j_2.x(new Long[]{1000L, 3000L, 5000L, 7000L});
    public final LinkedHashSet knownPackages;
    public volatile GeoQueryRequest currentShow;
    public Long lastCheckMs;
    /**
     * It is invoked after a cast to T5.q_2 with (show, session, reason), so any replacement must
     * implement that interface.
     */
    public U5.k_2 onSessionEnded;
    public long nextShowId = 1;
    public long nextSessionId = 1;

    public GeometryTracker() {
        ElapsedClock clock = ElapsedClock.instance;
        this.onSessionEnded = NoOpCallback.instance;
        this.knownPackages = new LinkedHashSet<>();
    }

    /**
     * The deadline is 10000 ms after creation, so a session made at 50000 ms expires at 60000 ms.
     * Each call also uses up one cycle of the show.
     */
    public final GeoQueryResult createSession(GeoQueryRequest show, SessionTrigger trigger) {
        long nowMs = ((Number) ElapsedClock.instance.invoke()).longValue();
        List<Long> list = readyRetryDelays;
        if (trigger != SessionTrigger.READY) {
            list = renewalRetryDelays;
        }
        show.cycleCount++;
        GeoQueryResult session = new GeoQueryResult(this.nextSessionId, show.id, trigger, nowMs, nowMs + 10000, list);
        this.nextSessionId++;
        show.session = session;
        return session;
    }

    /**
     * Budgets reset only once 60000 ms have passed since budgetStartMs. For a start at 10000, a
     * call at 65000 does nothing, while one at 70000 zeroes cycleCount and restores the budgets to
     * 3 and 4.
     */
    public final void resetShowBudget(GeoQueryRequest show) {
        ElapsedClock clock = ElapsedClock.instance;
        long nowMs = ((Number) clock.invoke()).longValue();
        long budgetStartMs = show.budgetStartMs;
        if (nowMs - budgetStartMs < 60000) {
            return;
        }
        show.budgetStartMs = ((Number) clock.invoke()).longValue();
        show.cycleCount = 0;
        show.retryBudget = 3;
        show.renewalBudget = 4;
    }

    public final void endShow(String reason) {
        GeoQueryRequest show = this.currentShow;
        if (show == null) {
            return;
        }
        // The session is detached before the callback runs, and currentShow is cleared even when
        // no session was open.
        GeoQueryResult session = show.session;
        if (session != null) {
            show.session = null;
            ((T5.q_2) this.onSessionEnded).invoke(show, session, reason);
        }
        this.currentShow = null;
    }

    public final boolean isCurrentSession(GeoQueryRequest show, GeoQueryResult session) {
        if (this.currentShow == show && show.session == session
                && ((Number) ElapsedClock.instance.invoke()).longValue() < session.deadlineMs) {
            return true;
        }
        return false;
    }

    public final GeoQueryResult renewSession(GeoQueryResult session, boolean ready, long generation) {
        boolean rebuildPending;
        GeoQueryRequest show = this.currentShow;
        // A session no longer attached to the current show yields null without any callback.
        if (show == null || show.id != session.showId || show.session != session) {
            return null;
        }
        show.session = null;
        // The session always ends here. A renewal remains possible only when the caller reports
        // ready and the generation is unchanged.
        if (ready && generation == show.generation) {
            rebuildPending = false;
        } else {
            rebuildPending = true;
        }
        ((T5.q_2) this.onSessionEnded).invoke(show, session, rebuildPending ? "rebuild_pending_at_deadline" : "deadline");
        if (rebuildPending) {
            return null;
        }
        GenerationSnapshot pending = session.pendingSnapshot;
        if (pending != null) {
            // A budget reset here can zero cycleCount. For example, with 3 cycles used and a
            // budget window older than 60000 ms, the check below passes and the new session makes
            // cycleCount 1.
            resetShowBudget(show);
        }
        if (session.pendingSnapshot == null || !Boolean.TRUE.booleanValue() || show.cycleCount >= 3) {
            return null;
        }
        return createSession(show, SessionTrigger.RENEWAL);
    }

    public final ReadyResult acquireShow(long generation, String packageName) {
        GeoQueryResult session;
        boolean changed;
        GeoQueryRequest previous = this.currentShow;
        // A show for another package is ended with reason "target_changed" before a new show is
        // created.
        if (previous != null && !U5.j_2.a(previous.packageName, packageName)) {
            endShow("target_changed");
        }
        GeoQueryRequest show = this.currentShow;
        if (show == null) {
            long showId = this.nextShowId;
            this.nextShowId = 1 + showId;
            GeoQueryRequest created = new GeoQueryRequest(showId, packageName);
            created.budgetStartMs = ((Number) ElapsedClock.instance.invoke()).longValue();
            this.currentShow = created;
            show = created;
        }
        boolean wasReady = show.ready;
        if (!wasReady) {
            show.ready = true;
            show.generation = generation;
            return new SessionStarted(createSession(show, SessionTrigger.READY));
        }
        if (show.generation != generation) {
            changed = true;
        } else {
            changed = false;
        }
        show.generation = generation;
        GenerationSnapshot pending = show.pendingSnapshot;
        show.pendingSnapshot = null;
        // A parked snapshot is replayed only when the generation changed, restamped with the new
        // generation and the current time. It is cleared in either case.
        if (pending != null && changed) {
            long nowMs = ((Number) ElapsedClock.instance.invoke()).longValue();
            ReadyResult result = resolveSession(show,
                    new GenerationSnapshot(pending.core, pending.targetCore, pending.geometryVersion, generation, nowMs),
                    generation);
            if (result instanceof SessionStarted) {
                return result;
            }
        }
        GeoQueryResult current = show.session;
        if (current != null) {
            if (((Number) ElapsedClock.instance.invoke()).longValue() < current.deadlineMs) {
                session = current;
                return new ReadyState(session, changed);
            }
        }
        session = null;
        return new ReadyState(session, changed);
    }

    public final ReadyResult resolveSession(GeoQueryRequest show, GenerationSnapshot generationSnapshot, long generation) {
        resetShowBudget(show);
        GeoQueryResult session = show.session;
        // An expired session is renewed with ready set to true. If no renewal results, the show's
        // session is now null, and a GEOMETRY session may open below.
        if (session != null && ((Number) ElapsedClock.instance.invoke()).longValue() >= session.deadlineMs) {
            GeoQueryResult renewed = renewSession(session, true, generation);
            if (renewed != null) {
                return new SessionStarted(renewed);
            }
            session = show.session;
        }
        if (session != null) {
            // Only snapshots sampled in the session's last 6000 ms are parked. With a deadline of
            // 60000, a sample at 55000 becomes pending, while one at 53000 is ignored.
            if (generationSnapshot.sampledAtMs > session.deadlineMs - 6000) {
                session.pendingSnapshot = generationSnapshot;
                return new SessionUpdated(session);
            }
            return new IgnoredResult("covered_by_session");
        }
        if (show.cycleCount >= 3) {
            return new IgnoredResult("cycles_exhausted");
        }
        return new SessionStarted(createSession(show, SessionTrigger.GEOMETRY));
    }

    /**
     * lastCheckMs is never written here. The result is true when no check is recorded or when 5000
     * ms have passed since the recorded one.
     */
    public final boolean shouldRefresh() {
        Long lastCheck = this.lastCheckMs;
        return lastCheck == null || ((Number) ElapsedClock.instance.invoke()).longValue() - lastCheck.longValue() >= 5000;
    }
}
