/* When the input-injection permission guide (K2Notice, code 30001) was last shown, so it shows at most once in 5 minutes. */
package app.core;

public final class ClockState {
    public static long lastShownAt;

    private ClockState() {
    }
}
