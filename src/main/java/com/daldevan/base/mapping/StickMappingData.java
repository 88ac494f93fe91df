/*
 * Stick mapping base with a dead zone and axis reverse and swap flags; when registering shortcuts,
 * it keeps only the modifier of a combo.
 */
package com.daldevan.base.mapping;

abstract public class StickMappingData extends SingleKeyMappingData {
    public float deadZone = 0.15f;
    public boolean reverseX = false;
    public boolean reverseY = false;
    public boolean switchXY = false;


    @Override
    public boolean updateShortcuts() {
        if (this.shortcut.isValid()) {
            this.shortcuts.clear();
            if (this.shortcut.isCombo()) {
                // For a combo, only the modifier is registered, moved into keyName with an empty
                // modifier; for example, Shift+W registers Shift alone.
                this.shortcuts.add(new Shortcut(shortcut.modifier, ""));
            } else {
                this.shortcuts.add(shortcut);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean willReadGamepadActionMoveEvent() {
        // Returns true regardless of the bound keys.
        return true;
    }
}
