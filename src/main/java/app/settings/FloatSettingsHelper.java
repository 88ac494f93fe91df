package app.settings;

import android.content.Context;

import app.prefs.PrefsStore;

/** The cross-process float settings store ({@link PrefsStore}) under the name some files use. */
public final class FloatSettingsHelper extends PrefsStore {
    public static final FloatSettingsHelper INSTANCE = new FloatSettingsHelper();
    public static final FloatSettingsHelper instance = INSTANCE;

    private FloatSettingsHelper() {
    }

    /** Unlike PrefsStore's, an unset key reads as "": its caller (CursorManager) takes a non-null path. */
    public static String getString(Context context, String key) {
        String value = PrefsStore.getString(context, key);
        return value == null ? "" : value;
    }
}
