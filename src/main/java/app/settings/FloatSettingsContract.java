package app.settings;

import android.net.Uri;

/**
 * Address of FloatSettingsProvider, the provider that shares the float settings
 * ("FloatPreferences") between the app's processes through its call() methods.
 */
public final class FloatSettingsContract {
    public static final String AUTHORITY = "com.daldevan.master.floatsettings";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri uri = CONTENT_URI;

    private FloatSettingsContract() {
    }
}
