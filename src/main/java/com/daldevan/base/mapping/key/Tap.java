/*
 * Configures a tap mapping. It works in one of two ways: from its own mode and timing fields, or,
 * when isMultiProfile is set, from a list of TapProfile entries that can be switched with an extra
 * shortcut. The minimum version string depends on that flag. updateShortcuts first upgrades legacy
 * data, then sets floors on timing values, then rebuilds the shortcuts list.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.SingleKeyMappingData;

import java.util.ArrayList;
import java.util.List;

public class Tap extends SingleKeyMappingData {

    public static final int MAX_PROFILE_COUNT = 4;
    public static final int MIN_PROFILE_COUNT = 2;
    private static final String MIN_VERSION_BASE = "0.3.140";
    private static final String MIN_VERSION_MULTI_PROFILE = "0.4.100";

    public TapMode mode = TapMode.Sync;
    public int interval = 100;
    public int duration = 50;
    public boolean syncReleaseWhileLongPress = false;
    public boolean isMultiProfile = false;
    public List<TapProfile> profiles = new ArrayList<>();
    public Shortcut modeSwitchShortcut = new Shortcut();

    public Tap(){
        mappingType = MappingType.Tap;
    }

    @Override
    public String getMinVersion() {
        return isMultiProfile ? MIN_VERSION_MULTI_PROFILE : MIN_VERSION_BASE;
    }

    @Override
    public String toString() {
        return mappingType.toString() + ": " + shortcut;
    }

    @Override
    public boolean updateShortcuts() {
        // The upgrade runs before the interval floor is applied, so a seeded profile copies the
        // raw value. With interval 5, the profile gets 5, then Tap.interval becomes 10, and
        // profile.sanitize also raises the profile's interval to 10.
        upgradeFromOldData();
        if(interval < 10) interval = 10;
        // Null profile entries are skipped. Sanitising happens even if the method later returns
        // false because the main shortcut is invalid.
        if (profiles != null) {
            for (TapProfile profile : profiles) {
                if (profile != null) {
                    profile.sanitize();
                }
            }
        }
        if(shortcut.isValid()){
            shortcuts.clear();
            shortcuts.add(shortcut);
            // The switch shortcut is added only in multi-profile mode and only when it is non-null
            // and valid.
            if (isMultiProfile && modeSwitchShortcut != null && modeSwitchShortcut.isValid()) {
                shortcuts.add(modeSwitchShortcut);
            }
            return true;
        }
        return false;
    }

    /**
     * This does nothing unless multi-profile mode is on. It seeds exactly one profile from the
     * tap's own fields, and only when the list is empty, so calling it again does not change
     * existing profiles.
     */
    public void upgradeFromOldData() {
        if (!isMultiProfile) {
            return;
        }
        if (profiles == null) {
            profiles = new ArrayList<>();
        }
        if (profiles.isEmpty()) {
            profiles.add(TapProfile.fromLegacy(this));
        }
    }
}
