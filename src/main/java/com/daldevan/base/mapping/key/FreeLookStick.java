/*
 * Stick-driven free-look mapping with enter and exit delays whose single trigger shortcut is the
 * only key it registers.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.AbstractCameraPan;
import com.daldevan.base.mapping.MappingType;

public class FreeLookStick extends AbstractCameraPan {
    public int enterDelay = 50;
    public int exitDelay = 50;

    public FreeLookStick() {
        this.mappingType = MappingType.FreeLookStick;
    }

    @Override
    public String toString() {
        return this.mappingType.toString() + ": " + this.shortcut;
    }

    @Override
    public boolean updateShortcuts() {
        // An invalid trigger returns false without clearing the existing list.
        if (this.shortcut.isValid()) {
            this.shortcuts.clear();
            this.shortcuts.add(this.shortcut);
            return true;
        }
        return false;
    }
}
