package app.activation;

import java.util.concurrent.ConcurrentHashMap;

/** Pending preflight waiters, keyed by request id. */
public abstract class PendingReplies {
    /**
     * An entry lives only while a preflight waits, and ActivationPreflight removes it in finally.
     */
    public static final ConcurrentHashMap pendingReplies = new ConcurrentHashMap<>();
}
