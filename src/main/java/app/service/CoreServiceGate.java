/*
 * The crosshair offsets that the overlay caches once read from the float settings: restartCount
 * holds the crosshair opacity offset and stopCount the crosshair size offset. The style screen
 * stores a new value here when the user moves its seek bars, so the overlay uses it at once.
 */
package app.service;

public final class CoreServiceGate {
    /** Cached crosshair opacity offset, null until read. */
    public static Integer restartCount;
    /** Cached crosshair size offset, null until read. */
    public static Integer stopCount;

    private CoreServiceGate() {
    }
}
