package locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.Toast;

import java.util.Locale;

/**
 * Contexts in the language chosen in the app's settings. The choice is stored under
 * "language_key" in the "language_settings" preferences (the same place AppUtils keeps it); with
 * no choice stored, contexts keep the system language.
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    /**
     * A context whose resources use language, or the stored choice when it is null. The locale is
     * also made the JVM default. Without any choice the context is returned as it is.
     */
    public static Context wrap(Context context, String language) {
        String lang = language != null ? language : storedLanguage(context);
        if (lang == null) {
            return context;
        }
        Locale locale = lang.equals("zh-CN") ? new Locale("zh", "CN") : new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Context wrapLanguage(Context context, String language) {
        return wrap(context, language);
    }

    public static Context localize(Context context) {
        return wrap(context, null);
    }

    /** Stores language as the app's choice and makes its locale the default. */
    public static void applyLanguage(Context context, String language) {
        prefs(context).edit().putString("language_key", language).apply();
        wrap(context, language);
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static String storedLanguage(Context context) {
        return prefs(context).getString("language_key", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("language_settings", Context.MODE_PRIVATE);
    }
}
