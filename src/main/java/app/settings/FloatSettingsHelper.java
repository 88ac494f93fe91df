package app.settings;

import app.prefs.PrefsStore;

/** The cross-process float settings store ({@link PrefsStore}) under the name some files use. */
public final class FloatSettingsHelper extends PrefsStore {
    public static final FloatSettingsHelper INSTANCE = new FloatSettingsHelper();
    public static final FloatSettingsHelper instance = INSTANCE;

    private FloatSettingsHelper() {
    }
}
