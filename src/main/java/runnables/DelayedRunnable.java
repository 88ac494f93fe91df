package runnables;

import kotlin.jvm.functions.Function0;

/** Runs a task when a posted delay ends (the splash's 3 second fallback); kind labels the poster. */
public final class DelayedRunnable implements Runnable {
    private final Function0<?> task;
    private final int kind;

    public DelayedRunnable(Function0<?> task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
