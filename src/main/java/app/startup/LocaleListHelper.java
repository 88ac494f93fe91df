package app.startup;

import android.os.LocaleList;

import androidx.annotation.DoNotInline;

/**
 * Keeps the {@link LocaleList#forLanguageTags} call in its own class.
 */
public abstract class LocaleListHelper {
    /**
     * Kept out of line so callers hold no direct reference to LocaleList.forLanguageTags.
     */
    @DoNotInline
    public static LocaleList toLocaleList(String languageTags) {
        return LocaleList.forLanguageTags(languageTags);
    }
}
