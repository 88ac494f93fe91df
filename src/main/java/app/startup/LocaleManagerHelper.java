package app.startup;

import android.app.LocaleManager;
import android.os.LocaleList;

import androidx.annotation.DoNotInline;

/**
 * Keeps the API 33 {@link LocaleManager} references in their own class.
 */
public abstract class LocaleManagerHelper {

    /**
     * Returns the application's current {@link LocaleList} from the system locale service.
     *
     * @param localeManager the {@link LocaleManager} system service instance
     */
    @DoNotInline
    public static LocaleList getAppLocales(Object localeManager) {
        // The cast throws ClassCastException for any other object. Callers pass the "locale"
        // system service, which they obtain only on API 33 or later.
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    /**
     * Sets the given {@link LocaleList} on the system locale service for this application.
     *
     * @param localeManager the {@link LocaleManager} system service instance
     * @param localeList    the locale list to set
     */
    @DoNotInline
    public static void setAppLocales(Object localeManager, LocaleList localeList) {
        ((LocaleManager) localeManager).setApplicationLocales(localeList);
    }
}
