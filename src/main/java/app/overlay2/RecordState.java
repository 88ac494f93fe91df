package app.overlay2;

import java.util.ArrayList;

/**
 * The tap or swipe being drawn on the keymap container (KeymapTouchRecorder): the points
 * sampled since the last press, the time of the last kept point, and whether the finger has left
 * the press point far enough for the gesture to count as a swipe.
 */
public abstract class RecordState {
    /** PathPoint items; each delay is the time since the previous kept point. */
    public static final ArrayList pending = new ArrayList();

    public static long lastTimestamp;

    public static boolean ready;
}
