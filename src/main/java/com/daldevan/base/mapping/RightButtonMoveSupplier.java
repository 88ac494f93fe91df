/*
 * Reads the primary or secondary shortcut of a RightButtonMove through BindingSlot. The index uses
 * the same mapping as RightButtonMoveConsumer.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.RightButtonMove;

import java.util.function.Supplier;

public final class RightButtonMoveSupplier implements Supplier {
    /**
     * 0 reads the primary slot, and every other value reads the secondary slot.
     */
    public final int index;
    public final RightButtonMove move;

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                return BindingSlot.getRightButtonMovePrimary(this.move);
            default:
                return BindingSlot.getRightButtonMoveSecondary(this.move);
        }
    }

    public RightButtonMoveSupplier(RightButtonMove rightButtonMove, int i) {
        this.index = i;
        this.move = rightButtonMove;
    }
}
