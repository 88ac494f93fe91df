/*
 * Reads one Dpad shortcut slot through BindingSlot as a Supplier. Index 0 to 3 gives up, down,
 * left and right, and every other index gives the change-radius shortcut. This is the same
 * numbering as DpadShortcutConsumer, so the two can be paired by index.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.Dpad;

import java.util.function.Supplier;

public final class DpadSupplier implements Supplier {
    public final Dpad dpad;
    public final int index;

    public DpadSupplier(Dpad dpad, int i) {
        this.index = i;
        this.dpad = dpad;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                return BindingSlot.getUp(this.dpad);
            case 1:
                return BindingSlot.getDown(this.dpad);
            case 2:
                return BindingSlot.getLeft(this.dpad);
            case 3:
                return BindingSlot.getRight(this.dpad);
            default:
                return BindingSlot.getChangeRadiusShortcut(this.dpad);
        }
    }
}
