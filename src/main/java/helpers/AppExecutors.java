package helpers;

import app.core.ExecutorHolder;

/** The shared background executor ({@link ExecutorHolder}) under the name some files read. */
public final class AppExecutors extends ExecutorHolder {
    private AppExecutors() {
    }
}
