/*
 * Checks that the core service is alive before an activation step by sending it an ENSURE_ALIVE
 * action and blocking for a reply. A recent ready result short-circuits the whole exchange. When
 * the service is not running, a start-block reason from CoreStartPolicy ends the check early as
 * BLOCKED. Otherwise a uniquely numbered ReadyWaiter is registered in the shared PendingReplies
 * map and the action is sent. The call then waits on that waiter's latch and always unregisters it
 * afterwards. readyAtElapsedMs is the only state shared between calls.
 */
package app.activation;

import android.app.Application;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import app.core.CoreServiceStarter;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import logging.Logger2;
import preflight.PreflightFailures;
import app.text.MessageFormatter;

/**
 * Asks the core service to make sure it is alive before an activation step and waits for its
 * reply. A ready reply is reused for {@link #CACHE_TTL_MS}.
 */
public final class ActivationPreflight {
    public static final long CACHE_TTL_MS = 5000L;
    public static final long REPLY_TIMEOUT_MS = 5000L;

    /** Elapsed-realtime of the last ready reply, 0 if none. */
    public volatile long readyAtElapsedMs;

    public final Application application;

    /** Numbers the request ids. */
    public final AtomicLong requestCounter = new AtomicLong();

    public ActivationPreflight(Application application) {
        this.application = application;
    }

    /** Blocks for up to {@link #REPLY_TIMEOUT_MS} while waiting for the service reply. */
    public @NonNull ActivationPreflightResult preflight() {
        long elapsed;
        long readyAt = this.readyAtElapsedMs;
        // Reuse requires a nonzero stamp and an age from 0 up to, but not including, 5000 ms. For
        // example, stamped at 10000 and checked at 13000, the age is 3000 and READY is returned;
        // at 15000 the age is exactly 5000 and a new request is sent. A negative age also forces a
        // new request.
        if (readyAt != 0 && (elapsed = SystemClock.elapsedRealtime() - readyAt) >= 0 && elapsed < CACHE_TTL_MS) {
            Logger2.debug("activation preflight reusing ready result from " + elapsed + "ms ago");
            return ActivationPreflightResult.READY;
        }
        boolean running = false;
        try {
            // A failure reading the service state is treated as not running, so the block-reason
            // check still applies.
            running = CoreServiceStarter.isRunning(this.application);
        } catch (Throwable e) {
            Logger2.error("activation preflight could not read the service state", e);
        }
        if (!running) {
            String blockedReason = CoreStartPolicy.getStartBlockReason(this.application.getApplicationContext());
            if (blockedReason != null) {
                Logger2.debug("activation preflight blocked reason=".concat(blockedReason));
                return new ActivationPreflightResult(PreflightStatus.BLOCKED, blockedReason);
            }
        }
        // The counter gives each call its own id, so concurrent preflights never share a waiter in
        // the map.
        String requestId = MessageFormatter.prefixed(this.requestCounter.incrementAndGet(), "wireless-activation-preflight-");
        ReadyWaiter readyWaiter = new ReadyWaiter(requestId);
        // The waiter is put in the map before the action is sent, so it is already findable by id
        // when the reply comes.
        PendingReplies.pendingReplies.put(requestId, readyWaiter);
        try {
            boolean sent = CoreServiceStarter.sendAction(this.application, "com.daldevan.master.action.ENSURE_ALIVE", requestId, null);
            if (!sent) {
                Logger2.debug("activation preflight start refused running=" + running);
                // The reason says which case failed: a send to a running service, or a start of a
                // stopped one.
                return new ActivationPreflightResult(PreflightStatus.START_REFUSED, running ? "send_failed" : "start_failed");
            }
            boolean signalled = false;
            try {
                signalled = readyWaiter.latch.await(REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for callers. The latch counts as not signalled,
                // so this path ends as no_reply.
                Thread.currentThread().interrupt();
                Logger2.warn("CoreService ready reply wait interrupted for ".concat(readyWaiter.requestId));
            }
            Boolean result = null;
            if (signalled) {
                // ready is a primitive boolean boxed here, so once signalled the result is never
                // null. A false reply still ends as READY and refreshes the cache.
                result = readyWaiter.ready;
            }
            if (result == null) {
                Logger2.debug("activation preflight got no reply within 5000ms running=" + running);
                return PreflightFailures.failed("no_reply");
            }
            Logger2.debug("activation preflight ready k2Connected=" + result);
            this.readyAtElapsedMs = SystemClock.elapsedRealtime();
            return ActivationPreflightResult.READY;
        } catch (Throwable failure) {
            Logger2.error("activation preflight failed", failure);
            return PreflightFailures.failed("threw");
        } finally {
            // Runs on every exit, including a refused send and a thrown failure, so the map never
            // keeps waiters of finished calls.
            PendingReplies.pendingReplies.remove(readyWaiter.requestId);
        }
    }
}
