package app.core;

/** The shared background executor ({@link ExecutorHolder}) under the name some screens read. */
public final class Analytics extends ExecutorHolder {
    private Analytics() {
    }
}
