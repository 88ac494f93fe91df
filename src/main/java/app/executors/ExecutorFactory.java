/*
 * Fetches one annotation-qualified Executor from the handler passed to create and returns it
 * inside an ExecutorWrapper. The integer kind, fixed at construction, picks the qualifier, and the
 * four shared static instances cover the four qualifiers.
 */
package app.executors;

import ads.AdEventHandler;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import kotlin.jvm.internal.Intrinsics;
import dispatch.ExecutorWrapper;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.annotations.concurrent.Lightweight;
import com.google.firebase.annotations.concurrent.UiThread;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements ComponentFactory {

    public static final ExecutorFactory backgroundExecutor;
    
    public static final ExecutorFactory blockingExecutor;
    
    public static final ExecutorFactory lightweightExecutor;
    
    public static final ExecutorFactory uiExecutor;
    
    // Selects which qualified executor is looked up and wrapped.
    public final int kind;

    static {
        // Kinds 0 to 3 line up with the cases in create: background, blocking, lightweight and
        // UI-thread executors.
        backgroundExecutor = new ExecutorFactory(0);
        blockingExecutor = new ExecutorFactory(1);
        lightweightExecutor = new ExecutorFactory(2);
        uiExecutor = new ExecutorFactory(3);
    }

    /**
     * Any int is accepted, and every value other than 0, 1 and 2 resolves to the UI-thread
     * executor in create.
     */
    public ExecutorFactory(final int i) {
        this.kind = i;
    }

    @Override
    public final Object create(final AdEventHandler c) {
        // Each case builds a Qualified key from a qualifier annotation plus the Executor type and
        // asks the handler for it. The result is null-checked before the cast, and a new wrapper
        // is made on every call.
        switch (this.kind) {
                case 0: {
                    final Object value = c.getDependency(new Qualified(Background.class, Executor.class));
                    Intrinsics.checkValueNotNull(value, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                    return new ExecutorWrapper((Executor)value);
                }
                case 1: {
                    final Object value2 = c.getDependency(new Qualified(Blocking.class, Executor.class));
                    Intrinsics.checkValueNotNull(value2, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                    return new ExecutorWrapper((Executor)value2);
                }
                case 2: {
                    final Object value3 = c.getDependency(new Qualified(Lightweight.class, Executor.class));
                    Intrinsics.checkValueNotNull(value3, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                    return new ExecutorWrapper((Executor)value3);
                }
                // Default covers kind 3 and every unexpected kind, so a wrong kind yields the
                // UI-thread executor instead of an error.
                default: {
                    final Object value4 = c.getDependency(new Qualified(UiThread.class, Executor.class));
                    Intrinsics.checkValueNotNull(value4, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                    return new ExecutorWrapper((Executor)value4);
                }
            }
    }
}
