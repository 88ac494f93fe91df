/*
 * Holds one named set of tap timing settings for a multi-profile Tap. fromLegacy builds one from a
 * Tap's own fields, copy duplicates it, and sanitize replaces nulls and sets floors on timings
 * before use.
 */
package com.daldevan.base.mapping.key;

public class TapProfile {
    public String name = "";
    public TapMode mode = TapMode.Sync;
    public int interval = 100;
    public int duration = 50;
    public boolean syncReleaseWhileLongPress = false;

    public TapProfile() {
    }

    public TapProfile(TapMode mode) {
        this.mode = mode;
    }

    /**
     * Every field is a primitive, a String or an enum, so the copy shares no mutable state with
     * the source.
     */
    public TapProfile copy() {
        TapProfile copy = new TapProfile();
        copy.name = name;
        copy.mode = mode;
        copy.interval = interval;
        copy.duration = duration;
        copy.syncReleaseWhileLongPress = syncReleaseWhileLongPress;
        return copy;
    }

    public void sanitize() {
        if (mode == null) {
            mode = TapMode.Sync;
        }
        if (name == null) {
            name = "";
        }
        // Interval and duration both have a floor of 10, so a duration of 0 becomes 10. Larger
        // values are kept as they are.
        if (interval < 10) {
            interval = 10;
        }
        if (duration < 10) {
            duration = 10;
        }
    }

    public static TapProfile fromLegacy(Tap tap) {
        TapProfile profile = new TapProfile();
        // Name stays empty, and a null mode becomes Sync. Interval and duration are copied without
        // a floor, and sanitize applies one later.
        profile.mode = tap.mode == null ? TapMode.Sync : tap.mode;
        profile.interval = tap.interval;
        profile.duration = tap.duration;
        profile.syncReleaseWhileLongPress = tap.syncReleaseWhileLongPress;
        return profile;
    }

    @Override
    public String toString() {
        return "TapProfile{" + name + ", " + mode + ", interval=" + interval + ", duration=" + duration + "}";
    }
}
