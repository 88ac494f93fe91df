package app.core;

import app.core.ExecutorHolder;

/** The shared background executor ({@link ExecutorHolder}) under the name some files read. */
public final class CoreExecutors extends ExecutorHolder {
    private CoreExecutors() {
    }
}
