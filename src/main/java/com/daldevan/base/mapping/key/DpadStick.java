/*
 * Stick-driven directional mapping whose trigger shortcut, plus an optional radius-change key,
 * feed the shared shortcuts list. It also holds radius, release delay, update frequency and
 * step-size settings.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.StickMappingData;

public class DpadStick extends StickMappingData {
    public Shortcut changeRadiusShortcut;
    public float radius = 20.0f;
    public int releaseDelay = 60;
    public boolean enableRadiusChange = false;
    public boolean holdToChangeRadius = true;
    public float radiusOffsetValue = 10.0f;
    public int frequency = 60;
    public int minStepSize = 10;
    public int maxStepSize = 40;

    public DpadStick() {
        this.mappingType = MappingType.DpadStick;
    }

    @Override
    public String getMinVersion() {
        return "0.2.341";
    }

    @Override
    public boolean updateShortcuts() {
        // Unlike Dpad, an invalid trigger is the only failure. It returns false and leaves the
        // shortcuts list as it was.
        if (this.shortcut.isValid()) {
            this.shortcuts.clear();
            if (this.shortcut.isCombo()) {
                // For a combo trigger, only its modifier is registered, wrapped in a new Shortcut
                // with an empty key name.
                this.shortcuts.add(new Shortcut(this.shortcut.modifier, ""));
            } else {
                this.shortcuts.add(this.shortcut);
            }
            // An invalid radius shortcut is skipped here rather than failing the mapping. With
            // radius change on, a null one is skipped too.
            if (this.enableRadiusChange && this.changeRadiusShortcut != null && this.changeRadiusShortcut.isValid()) {
                this.shortcuts.add(this.changeRadiusShortcut);
            }
            return true;
        }
        return false;
    }
}
