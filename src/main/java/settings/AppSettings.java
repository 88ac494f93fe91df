package settings;

import android.content.Context;

/** Small value helpers used by the settings sliders and the log upload. */
public final class AppSettings {
    private AppSettings() {
    }

    /** value limited to [min, max]. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The wizard without the computer option; no build variant of this tree sets it. */
    public static boolean isCompactMode(Context context) {
        return false;
    }

    /** True for null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
