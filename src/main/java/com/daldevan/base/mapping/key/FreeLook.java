/*
 * Free-look mapping based on the aiming mapping, with enter and exit delays. It asks for mouse
 * move events and prints as its type and shortcut.
 */
package com.daldevan.base.mapping.key;

import com.daldevan.base.mapping.AbstractAiming;
import com.daldevan.base.mapping.MappingType;

public class FreeLook extends AbstractAiming {
    public int enterDelay = 50;
    public int exitDelay = 50;

    public FreeLook() {
        this.mappingType = MappingType.FreeLook;
    }

    @Override
    public String toString() {
        // Prints as, for example, "FreeLook: " followed by the shortcut's string form.
        return this.mappingType.toString() + ": " + this.shortcut;
    }

    @Override
    public boolean willReadMouseActionMoveEvent() {
        return true;
    }
}
