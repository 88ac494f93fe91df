package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import logging.Logger2;

/**
 * Runs the splash's start work off the main thread, one job after another, then its follow-up on
 * the main thread. The follow-up runs even when the work failed, so the splash still moves on.
 */
public final class StatusRepository {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "StatusRepository"));
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StatusRepository() {
    }

    public static void enqueue(Function0<?> work, Function0<?> then) {
        executor.execute(() -> {
            try {
                work.invoke();
            } catch (Throwable th) {
                Logger2.error("StatusRepository work failed", th);
            }
            mainHandler.post(then::invoke);
        });
    }
}
