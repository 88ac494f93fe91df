/*
 * Reads one of the nine shortcut slots of a FourWaySwipe through the matching BindingSlot getter,
 * chosen by an index fixed at construction. It is the read side of FourWaySwipeConsumer and uses
 * the same index mapping.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.FourWaySwipe;

import java.util.function.Supplier;

public final class FourWaySwipeSupplier implements Supplier {
    /**
     * 0 to 3 are up, down, left and right, 4 to 7 the diagonals in FourWaySwipe's list order, and
     * every other value the central slot.
     */
    public final int index;
    public final FourWaySwipe swipe;

    @Override
    public final Object get() {
        // Once FourWaySwipe.updateShortcuts has run, an invalid or disabled slot may read as null.
        switch (index) {
            case 0:
                return BindingSlot.getFourWaySwipeUp(this.swipe);
            case 1:
                return BindingSlot.getFourWaySwipeDown(this.swipe);
            case 2:
                return BindingSlot.getFourWaySwipeLeft(this.swipe);
            case 3:
                return BindingSlot.getFourWaySwipeRight(this.swipe);
            case 4:
                return BindingSlot.getFourWaySwipeUpLeft(this.swipe);
            case 5:
                return BindingSlot.getFourWaySwipeDownLeft(this.swipe);
            case 6:
                return BindingSlot.getFourWaySwipeUpRight(this.swipe);
            case 7:
                return BindingSlot.getFourWaySwipeDownRight(this.swipe);
            default:
                return BindingSlot.getFourWaySwipeCentral(this.swipe);
        }
    }

    public FourWaySwipeSupplier(FourWaySwipe swipe, int i) {
        this.index = i;
        this.swipe = swipe;
    }
}
