/*
 * Creates one process-wide single-thread executor with a NamedThreadFactory and exposes it under
 * five static names. Tasks submitted through any of these names run one at a time, in submission
 * order, on the same thread.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.daldevan.master.adb.NamedThreadFactory;

public abstract class ExecutorHolder {
    public static final ExecutorService backgroundExecutor;
    // The same executor under the names other files read.
    public static final ExecutorService executor;
    public static final ExecutorService EXECUTOR;
    public static final ExecutorService textExecutor;
    public static final ExecutorService ioExecutor;

    static {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newSingleThreadExecutor, "newSingleThreadExecutor(...)");
        backgroundExecutor = newSingleThreadExecutor;
        // All five fields refer to one instance. Shutting it down through any one name stops work
        // for all of them.
        executor = EXECUTOR = textExecutor = ioExecutor = newSingleThreadExecutor;
    }
}
