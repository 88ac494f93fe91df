/*
 * The crosshair offsets that the overlay caches once read from the float settings: restartCount
 * holds the crosshair opacity offset and stopCount the crosshair size offset. The style screen
 * stores a new value here when the user moves its seek bars, so the overlay uses it at once, and
 * keeps its other offsets here too (mapper size, mapper text size, label text size, cursor size).
 */
package app.service;

public final class CoreServiceGate {
    /** Cached crosshair opacity offset, null until read. */
    public static Integer restartCount;
    /** Cached crosshair size offset, null until read. */
    public static Integer stopCount;
    /** Cached mapper size offset. */
    public static Integer namesEqualCounter;
    /** Cached mapper text size offset. */
    public static Integer mapperTextSizeOffset;
    /** Cached label text size offset. */
    public static Integer blockCount;
    /** Cached cursor size offset. */
    public static Integer retryCount;

    private CoreServiceGate() {
    }
}
