/*
 * Runnable for deferred activation work, with the mode fixed at construction. Mode 0 runs an
 * ActivationController's blocking preflight off the lock, then applies the result only if it still
 * belongs to the current session. Any other mode takes the callback stored under the session id
 * from a Controller's extra map and fails it with "timeout".
 */
package app.activation;

import app.anim.Controller;
import kotlin.jvm.functions.Function2;
import java.util.HashMap;
import logging.Logger2;
import results.PreflightFailures;

/**
 * Deferred work: runs the preflight of a session (mode 0), or times out a pending callback
 * (any other mode).
 */
public final class DeferredTask implements Runnable {
    public final int switchingField;
    public final Object obj;
    public final long sessionId;

    public DeferredTask(int i, long j, Object obj) {
        this.switchingField = i;
        this.obj = obj;
        this.sessionId = j;
    }

    @Override
    public void run() {
        switch (this.switchingField) {
            case 0: {
                ActivationController owner = (ActivationController) this.obj;
                long id = this.sessionId;
                ActivationPreflightResult result;
                try {
                    // Runs outside the lock because preflight can block for up to five seconds, so
                    // other users of the lock are not held up meanwhile.
                    result = owner.preflight.preflight();
                } catch (Throwable e) {
                    Logger2.error("activation session " + id + " preflight threw", e);
                    // A throw is turned into a failed result so the session check below still
                    // runs.
                    result = PreflightFailures.failed("threw");
                }
                synchronized (owner.lock) {
                    ActivationSession session = owner.session;
                    if (session != null) {
                        long currentId = session.id;
                        // Only the session this task was scheduled for, and only while the owner is still open.
                        if (currentId == id && !owner.lifecycle.flag.value) {
                            // A session that has already moved into discovery ignores the late
                            // result instead of reapplying it.
                            if (session.discovering) {
                                Logger2.debug("activation session " + currentId + " late preflight result "
                                        + result.status + "; session already prepared");
                            } else {
                                owner.applyPreflightResult(session, result);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                Controller controller = (Controller) this.obj;
                // remove rather than get, so the callback fires at most once from here, and not at
                // all if it was already taken.
                Function2 function2 = (Function2) ((HashMap) controller.extra).remove(Long.valueOf(this.sessionId));
                if (function2 != null) {
                    function2.invoke(null, "timeout");
                }
                return;
            }
        }
    }
}
