package app.launch;

import app.core.ExecutorHolder;

/** The shared background executor ({@link ExecutorHolder}) under the name some files read. */
public final class BackgroundExecutor extends ExecutorHolder {
    private BackgroundExecutor() {
    }
}
