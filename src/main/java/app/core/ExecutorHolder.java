package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.daldevan.master.adb.NamedThreadFactory;

public abstract class ExecutorHolder {
    /**
     * A single thread, so submitted tasks run one at a time in the order they were submitted.
     */
    public static final ExecutorService backgroundExecutor;

    static {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
        U5.j_2.d(newSingleThreadExecutor, "newSingleThreadExecutor(...)");
        backgroundExecutor = newSingleThreadExecutor;
    }
}
