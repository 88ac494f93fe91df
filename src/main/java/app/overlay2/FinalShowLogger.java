/*
 * Closes out one show session in FloatGeomManager. The single job and the pending job list stored
 * under the session's start time are removed from their maps, and each one is passed to b6.v_2.d.
 * Then one INFO line records the show, the session, the caller's reason, both verdicts and the
 * counters. Because entries are removed before they are handled, a second call for the same
 * session finds nothing left to process.
 */
package app.overlay2;

import java.util.HashMap;
import java.util.List;

import logging.Logger2;

public final class FinalShowLogger extends U5.k_2 implements T5.q_2 {
    public final FloatGeomManager state;

    public FinalShowLogger(FloatGeomManager manager) {
        super(3);
        this.state = manager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PackageSession show = (PackageSession) obj;
        GeometryTimeline session = (GeometryTimeline) obj2;
        String reason = (String) obj3;
        U5.j_2.e(show, "show");
        U5.j_2.e(session, "session");
        U5.j_2.e(reason, "reason");
        FloatGeomManager manager = this.state;
        HashMap sessionJobs = manager.sessionJobs;
        long startMs = session.startMs;
        b6.V_2 observer = (b6.V_2) sessionJobs.remove(Long.valueOf(startMs));
        if (observer != null) {
            b6.v_2.d(observer);
        }
        List remove = (List) manager.pendingJobs.remove(Long.valueOf(startMs));
        if (remove != null) {
            for (b6.V_2 it : (List<b6.V_2>) remove) {
                b6.v_2.d(it);
            }
        }
        VerdictKind verdict = session.verdict;
        VerdictKind diag = session.previousVerdict;
        // A session without its own reason logs outcome=none, while the reason argument is logged
        // separately as reason=.
        String outcome = session.reason == null ? "none" : session.reason;
        String counters = FloatGeomManager.describeCounters(show);
        String message = "FloatGeom final show=" + show.id + " session=" + startMs + " kind=" + session.source + " reason=" + reason + " verdict=" + verdict + " diag=" + diag + " outcome=" + outcome + " " + counters;
        boolean enabled = Logger2.enabled;
        Logger2.log(Logger2.Level.INFO, message, null);
        return G5.l.a;
    }
}
