/*
 * Writes a Shortcut into one direction slot, or into the change-radius slot, of a Dpad through
 * BindingSlot, as a Consumer chosen by the index given at construction.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.Dpad;

import java.util.function.Consumer;

public final class DpadShortcutConsumer implements Consumer {
    public final Dpad dpad;
    public final int index;

    public DpadShortcutConsumer(Dpad dpad, int i) {
        this.index = i;
        this.dpad = dpad;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Indices 0 to 3 are up, down, left and right, and any other value, negatives included,
        // sets the change-radius shortcut. The argument is cast to Shortcut, so any other type
        // throws ClassCastException.
        switch (this.index) {
            case 0:
                BindingSlot.setUp(this.dpad, (Shortcut) obj);
                break;
            case 1:
                BindingSlot.setDown(this.dpad, (Shortcut) obj);
                break;
            case 2:
                BindingSlot.setLeft(this.dpad, (Shortcut) obj);
                break;
            case 3:
                BindingSlot.setRight(this.dpad, (Shortcut) obj);
                break;
            default:
                BindingSlot.setChangeRadiusShortcut(this.dpad, (Shortcut) obj);
                break;
        }
    }
}
