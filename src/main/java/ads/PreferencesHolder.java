/*
 * Holds one SharedPreferences instance, fixed at construction, for other code to read.
 */
package ads;

import android.content.SharedPreferences;

public final class PreferencesHolder {
    public final SharedPreferences preferences;

    public PreferencesHolder(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }
}
