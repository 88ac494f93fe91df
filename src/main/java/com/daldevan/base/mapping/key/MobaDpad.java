/*
 * Directional pad mapping with one trigger shortcut of its own. That shortcut is the only key it
 * registers, and it prints as its type plus that shortcut.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.AbstractDpad;
import com.daldevan.base.mapping.MappingType;
import com.daldevan.base.mapping.Shortcut;

public class MobaDpad extends AbstractDpad {
    public Shortcut shortcut = new Shortcut();

    public MobaDpad() {
        this.mappingType = MappingType.MobaDpad;
    }

    @Override
    public String toString() {
        return this.mappingType.toString() + ": " + this.shortcut;
    }

    @Override
    public boolean updateShortcuts() {
        // An invalid shortcut returns false and keeps the previous list.
        if (this.shortcut.isValid()) {
            this.shortcuts.clear();
            this.shortcuts.add(this.shortcut);
            return true;
        }
        return false;
    }
}
