/*
 * Stick-driven skill mapping with radius, offset, sensitivity, stick choice, cast mode,
 * exclusivity and cancel settings. Its single trigger shortcut is the only key it registers.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.StickMappingData;

public class MobaStick extends StickMappingData {
    public float radius = 20.0f;
    public PositionData offset = new PositionData(0.0f, 0.0f);
    public float sensitivity = 1.0f;
    /**
     * Chooses which stick drives the cast, the right stick by default.
     */
    public StickType stickType = StickType.RStick;
    public MobaMode castMode = MobaMode.Targeted;
    public boolean isExclusive = false;
    public boolean isPrivateCancel = false;
    public PositionData cancelPosition = new PositionData(86.0f, 15.0f);

    public MobaStick() {
        this.mappingType = MappingType.MobaStick;
    }

    @Override
    public String getMinVersion() {
        return "0.3.730";
    }

    @Override
    public String toString() {
        return this.mappingType.toString() + ": " + this.shortcut;
    }

    @Override
    public boolean updateShortcuts() {
        // An invalid trigger returns false and leaves the shortcuts list untouched.
        if (this.shortcut.isValid()) {
            this.shortcuts.clear();
            this.shortcuts.add(this.shortcut);
            return true;
        }
        return false;
    }
}
