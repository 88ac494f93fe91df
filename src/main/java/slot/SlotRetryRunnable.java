/*
 * Delayed step of CoreService's end of the notification slot. Made with a revision, it runs when
 * a peer's yield grant ends: if the lease is gone by then, CoreService's notification goes back
 * up. Made with a generation, it runs 5 s after such a hint: if no slot event came in between,
 * CoreService is asked to show its full notification again.
 */
package slot;

import android.os.SystemClock;

import state.SlotState;

public final class SlotRetryRunnable implements Runnable {
    private static final int MAX_RETRIES = 3;

    private final SlotCoordinator coordinator;
    private final long revision;
    private final long generation;
    private final boolean byGeneration;

    public SlotRetryRunnable(SlotCoordinator coordinator, long revision) {
        this.coordinator = coordinator;
        this.revision = revision;
        this.generation = 0L;
        this.byGeneration = false;
    }

    public SlotRetryRunnable(long generation, SlotCoordinator coordinator) {
        this.coordinator = coordinator;
        this.revision = 0L;
        this.generation = generation;
        this.byGeneration = true;
    }

    @Override
    public void run() {
        if (byGeneration) {
            if (coordinator.generation == generation) {
                coordinator.onSlotResumed.invoke();
            }
            return;
        }
        SlotState state = coordinator.state;
        state.refresh(SystemClock.elapsedRealtime());
        // A lease still held (renewed or taken by a newer request) schedules its own retry.
        if (state.lease != null) {
            return;
        }
        long next = ++coordinator.generation;
        if (coordinator.postHint("lease_expired")) {
            coordinator.retryCount = 0;
            coordinator.handler.postDelayed(new SlotRetryRunnable(next, coordinator), 5000L);
        } else if (++coordinator.retryCount < MAX_RETRIES) {
            coordinator.handler.postDelayed(new SlotRetryRunnable(coordinator, revision), 5000L);
        }
    }
}
