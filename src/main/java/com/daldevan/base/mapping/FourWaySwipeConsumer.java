/*
 * Writes a shortcut into one of the nine slots of a FourWaySwipe, choosing the slot from an index
 * fixed when the consumer is built. It delegates each write to the matching BindingSlot setter.
 * FourWaySwipeSupplier reads the same slot for the same index, so a supplier and consumer built
 * with equal arguments act on one field.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.FourWaySwipe;

import java.util.function.Consumer;

public final class FourWaySwipeConsumer implements Consumer {
    /**
     * Slot selector in the order FourWaySwipe.updateShortcuts lists its slots: 0 to 3 are up,
     * down, left and right, 4 to 7 are up-left, down-left, up-right and down-right, and any other
     * value, such as 8 or -1, selects the central slot.
     */
    public final int index;
    public final FourWaySwipe swipe;

    @Override
    public final void accept(Object obj) {
        // There are no range checks, so an out-of-range index silently writes the central slot
        // rather than failing.
        switch (index) {
            case 0:
                BindingSlot.setFourWaySwipeUp(this.swipe, (Shortcut) obj);
                return;
            case 1:
                BindingSlot.setFourWaySwipeDown(this.swipe, (Shortcut) obj);
                return;
            case 2:
                BindingSlot.setFourWaySwipeLeft(this.swipe, (Shortcut) obj);
                return;
            case 3:
                BindingSlot.setFourWaySwipeRight(this.swipe, (Shortcut) obj);
                return;
            case 4:
                BindingSlot.setFourWaySwipeUpLeft(this.swipe, (Shortcut) obj);
                return;
            case 5:
                BindingSlot.setFourWaySwipeDownLeft(this.swipe, (Shortcut) obj);
                return;
            case 6:
                BindingSlot.setFourWaySwipeUpRight(this.swipe, (Shortcut) obj);
                return;
            case 7:
                BindingSlot.setFourWaySwipeDownRight(this.swipe, (Shortcut) obj);
                return;
            default:
                BindingSlot.setFourWaySwipeCentral(this.swipe, (Shortcut) obj);
                return;
        }
    }

    public FourWaySwipeConsumer(FourWaySwipe swipe, int i) {
        this.index = i;
        this.swipe = swipe;
    }
}
