package app.activation;

import java.util.concurrent.CountDownLatch;

/** Waits for the reply to one preflight request; each request has its own latch. */
public final class ReadyWaiter {
    public volatile boolean ready;
    public final String requestId;
    public final CountDownLatch latch;

    public ReadyWaiter(String requestId) {
        this.requestId = requestId;
        // A count of one means a single countdown releases the waiter.
        this.latch = new CountDownLatch(1);
    }
}
