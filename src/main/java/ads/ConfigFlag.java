/*
 * A typed configuration flag that adds itself to FlagRegistry's list of all flags when constructed
 * and reads its value from SharedPreferences. The type code picks which getter readFrom uses, and
 * getValue supplies the fallback: debugValue while the registry's useDebugValues setting is on,
 * otherwise defaultValue. The factory methods fix the type code, and registerExperimentIdFlag also
 * puts its flag on the experiment list.
 */
package ads;

import android.content.SharedPreferences;

import client.FlagRegistry;

import java.util.ArrayList;

public final class ConfigFlag {
    public final int flagId;
    public final String key;
    public final Object defaultValue;
    public final Object debugValue;
    // 0 boolean, 1 int, 2 long, 3 float, anything else string
    public int type;

    /**
     * Every other constructor chains here, so every instance lands in allFlags; type stays 0
     * (boolean) unless a chaining constructor overwrites it afterwards.
     */
    public ConfigFlag(int flagId, String key, Object defaultValue, Object debugValue) {
        this.flagId = flagId;
        this.key = key;
        this.defaultValue = defaultValue;
        this.debugValue = debugValue;
        ((ArrayList) FlagRegistry.instance.lists.allFlags).add(this);
    }

    /**
     * For types 0 to 3 the fallback is cast to the matching wrapper and unboxed, so a null or
     * wrongly typed value from getValue throws; the string branch returns a null fallback as is.
     * E.g. type 1 with getValue 5 and no stored key yields 5.
     */
    public final Object readFrom(SharedPreferences sharedPreferences) {
        switch (this.type) {
            case 0:
                return Boolean.valueOf(sharedPreferences.getBoolean(this.key, ((Boolean) getValue()).booleanValue()));
            case 1:
                return Integer.valueOf(sharedPreferences.getInt(this.key, ((Integer) getValue()).intValue()));
            case 2:
                return Long.valueOf(sharedPreferences.getLong(this.key, ((Long) getValue()).longValue()));
            case 3:
                return Float.valueOf(sharedPreferences.getFloat(this.key, ((Float) getValue()).floatValue()));
            default:
                return sharedPreferences.getString(this.key, (String) getValue());
        }
    }

    public final Object getValue() {
        return FlagRegistry.instance.settings.useDebugValues ? this.debugValue : this.defaultValue;
    }

    /**
     * Every factory and the string constructor fix flagId at 1.
     */
    public static ConfigFlag createIntFlag(int defaultValue, int debugValue, String key) {
        return new ConfigFlag(1, key, Integer.valueOf(defaultValue), Integer.valueOf(debugValue), 1);
    }

    public ConfigFlag(int flagId, String key, Object defaultValue, Object debugValue, int type) {
        this(flagId, key, defaultValue, debugValue);
        this.type = type;
    }

    /**
     * Returns nothing; the flag can only be reached through the registry's allFlags list.
     */
    public static void createLongFlag(long defaultValue, long debugValue, String key) {
        new ConfigFlag(1, key, Long.valueOf(defaultValue), Long.valueOf(debugValue), 2);
    }

    /**
     * Null default and debug values with type 4, so readFrom returns null while the key is unset.
     */
    public static void registerExperimentIdFlag() {
        ConfigFlag configFlag = new ConfigFlag(1, "gads:sdk_core_constants:experiment_id", null, null, 4);
        ((ArrayList) FlagRegistry.instance.lists.experimentFlags).add(configFlag);
    }

    /**
     * Type 4 sends readFrom to its string branch.
     */
    public ConfigFlag(String key, String defaultValue, String debugValue) {
        this(1, key, defaultValue, debugValue);
        this.type = 4;
    }
}
