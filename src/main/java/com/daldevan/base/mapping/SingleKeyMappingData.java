/*
 * Mapping bound to one shortcut. When that shortcut is valid, updateShortcuts replaces the
 * inherited shortcuts list with it alone and returns true. Otherwise it leaves the list untouched
 * and returns false.
 */
package com.daldevan.base.mapping;

public abstract class SingleKeyMappingData extends MappingData {
    public Shortcut shortcut = new Shortcut();

    @Override
    public boolean updateShortcuts() {
        if (shortcut.isValid()) {
            shortcuts.clear();
            shortcuts.add(shortcut);
            return true;
        } else {
            return false;
        }
    }
}
