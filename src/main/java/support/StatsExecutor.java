package support;

import app.core.ExecutorHolder;

/** The shared background executor ({@link ExecutorHolder}) under the name some files read. */
public final class StatsExecutor extends ExecutorHolder {
    private StatsExecutor() {
    }
}
