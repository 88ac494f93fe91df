/*
 * Keeps one active show at a time, keyed by package, plus the timed sessions started inside it,
 * reading time from ElapsedRealtimeFunction. requestShow is the entry point: it replaces the show
 * on a package change, starts a READY session first, and later feeds pending anchors to
 * requestSession. Each session's deadline is 10000 after its start; expireSession retires it and
 * may start a RENEWAL. sessionListener hears about every session removed.
 */
package app.overlay2;

import app.stats.StatsHelper;
import java.util.LinkedHashSet;
import java.util.List;

public final class ShowSessionController {

    /**
     * READY sessions receive readyDelays; GEOMETRY and RENEWAL sessions receive renewalDelays.
     */
    public static final List readyDelays = H5.j_2.v(new Long[]{3000L, 5000L, 7000L, 9000L});

    public static final List renewalDelays = H5.j_2.v(new Long[]{1000L, 3000L, 5000L, 7000L});

    /**
     * Invoked with show, session and a reason string; it is cast to T5.Function3 at each call, so
     * any replacement must implement that type.
     */
    public U5.k_2 sessionListener = NoOpHandler.NO_OP;
    public final LinkedHashSet activeKeys = new LinkedHashSet();
    public long nextShowId = 1;
    public long nextSessionId = 1;
    public volatile PackageSession activeShow;
    public Long lastPollMs;

    /**
     * True before the first poll, or once the clock has moved at least 5000 past lastPollMs.
     */
    public final boolean isPollDue() {
        Long l = this.lastPollMs;
        return l == null || ((Number) ElapsedRealtimeFunction.INSTANCE.invoke()).longValue() - l.longValue() >= 5000;
    }

    /**
     * Example: with package A active, a request for B ends A with target_changed and starts B with
     * the next id and a READY session. Later calls take and clear any pending anchor, acting on it
     * only when lastSeen changed; otherwise they return the current session, or null once past its
     * deadline.
     */
    public final StatsHelper requestShow(long lastSeen, String packageName) {
        U5.Intrinsics.checkNotNullParameter(packageName, "packageName");
        PackageSession packageSession = this.activeShow;
        if (packageSession != null && !U5.Intrinsics.a(packageSession.packageName, packageName)) endActiveShow("target_changed");
        PackageSession show = this.activeShow;
        if (show == null) {
            show = new PackageSession(nextShowId++, packageName);
            show.timestamp = ((Number) ElapsedRealtimeFunction.INSTANCE.invoke()).longValue();
            this.activeShow = show;
        }
        if (!show.active) {
            show.active = true;
            show.lastSeen = lastSeen;
            return new Started(startSession(show, PairFloatShowCallback.READY));
        }
        boolean reset = show.lastSeen != lastSeen;
        show.lastSeen = lastSeen;
        GeometryAnchor anchor = show.config;
        show.config = null;
        if (anchor != null && reset) {
            long now = ((Number) ElapsedRealtimeFunction.INSTANCE.invoke()).longValue();
            StatsHelper statsHelper = requestSession(
                    show,
                    new GeometryAnchor(
                            anchor.previous,
                            anchor.current,
                            anchor.showId,
                            lastSeen,
                            now),
                    lastSeen);
            if (statsHelper instanceof Started) return statsHelper;
        }
        GeometryTimeline session = show.lastState;
        if (session != null && ((Number) ElapsedRealtimeFunction.INSTANCE.invoke()).longValue() >= session.frameMs) session = null;
        return new Rebound(session, reset);
    }

    public final StatsHelper requestSession(
            PackageSession show,
            GeometryAnchor anchor,
            long lastSeen) {
        // Resets the start count first if 60000 have passed, so an expired session below can still
        // renew.
        refreshCycle(show);
        GeometryTimeline session = show.lastState;
        if (session != null && ((Number) ElapsedRealtimeFunction.INSTANCE.invoke()).longValue() >= session.frameMs) {
            // Reached from requestShow, show.lastSeen already equals lastSeen, so this counts as a
            // plain deadline.
            GeometryTimeline expiredSession = expireSession(session, true, lastSeen);
            if (expiredSession != null) return new Started(expiredSession);

            session = show.lastState;
        }

        if (session != null) {
            // With frameMs 10000, an anchor at 4000 is covered and ignored, while one at 4001 is
            // attached.
            if (anchor.atMs <= session.frameMs - 6000) return new IgnoredReason(
                    "covered_by_session");
            else {
                session.geometry = anchor;
                return new Registered(session);
            }
        }

        // Three starts since the last count reset block further GEOMETRY starts.
        if (show.keyCount >= 3) return new IgnoredReason("cycles_exhausted");

        return new Started(startSession(show, PairFloatShowCallback.GEOMETRY));
    }

    public final GeometryTimeline expireSession(
            GeometryTimeline session,
            boolean hasPending,
            long prepareGeneration) {
        U5.Intrinsics.checkNotNullParameter(session, "session");
        PackageSession show = this.activeShow;
        // session.endMs is compared against the show id, so only the active show's current session
        // is retired.
        if (show == null || show.id != session.endMs || show.lastState != session) return null;
        show.lastState = null;
        boolean pending = !hasPending || prepareGeneration != show.lastSeen;
        ((T5.Function3) sessionListener).invoke(
                show,
                session,
                pending ? "rebuild_pending_at_deadline" : "deadline");
        // A RENEWAL follows only a non-pending expiry with an attached geometry and fewer than 3
        // starts.
        if (!pending) {
            if (session.geometry != null) refreshCycle(show);
            if (session.geometry != null && Boolean.TRUE && show.keyCount < 3)
                return startSession(show, PairFloatShowCallback.RENEWAL);
        }
        return null;
    }

    public final boolean isSessionCurrent(PackageSession show, GeometryTimeline session) {
        U5.Intrinsics.checkNotNullParameter(show, "show");
        U5.Intrinsics.checkNotNullParameter(session, "session");
        return activeShow == show && show.lastState == session && ((Number) ElapsedRealtimeFunction.INSTANCE.invoke()).longValue() < session.frameMs;
    }

    public final void endActiveShow(String reason) {
        // The listener hears reason only when a session is live; the show is dropped either way.
        PackageSession show = this.activeShow;
        if (show == null) return;
        GeometryTimeline session = show.lastState;
        if (session != null) {
            show.lastState = null;
            ((T5.Function3) sessionListener).invoke(show, session, reason);
        }
        this.activeShow = null;
    }

    public final void refreshCycle(PackageSession show) {
        ElapsedRealtimeFunction clock = ElapsedRealtimeFunction.INSTANCE;
        // keyCount 0, priority 3 and retryCount 4 are restored at most once per 60000, counted
        // from show creation.
        if (((Number) clock.invoke()).longValue() - show.timestamp < 60000) return;
        show.timestamp = ((Number) clock.invoke()).longValue();
        show.keyCount = 0;
        show.priority = 3;
        show.retryCount = 4;
    }

    public final GeometryTimeline startSession(PackageSession show, PairFloatShowCallback kind) {
        // Counts against keyCount and replaces lastState without telling the listener.
        long now = ((Number) ElapsedRealtimeFunction.INSTANCE.invoke()).longValue();
        List delays =
                kind == PairFloatShowCallback.READY
                        ? ShowSessionController.readyDelays
                        : ShowSessionController.renewalDelays;
        show.keyCount++;
        GeometryTimeline session = new GeometryTimeline(
                nextSessionId++,
                show.id,
                kind,
                now,
                now + 10000,
                delays);
        show.lastState = session;
        return session;
    }
}
