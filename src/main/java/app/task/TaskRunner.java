/*
 * Runs the bridge's two-step tasks: the first step on a background thread (reads, checks, sends),
 * then the second on the main thread (floats, broadcasts). Steps run in the order they were
 * handed in; a failing step is logged and skips its second step.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import logging.Logger2;

public final class TaskRunner {
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void execute(Function0<?> first, Function0<?> then) {
        background.execute(() -> {
            try {
                first.invoke();
            } catch (Throwable e) {
                Logger2.error("TaskRunner background step failed", e);
                return;
            }
            main.post(() -> {
                try {
                    then.invoke();
                } catch (Throwable e) {
                    Logger2.error("TaskRunner main step failed", e);
                }
            });
        });
    }
}
