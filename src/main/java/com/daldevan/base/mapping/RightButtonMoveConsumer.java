/*
 * Writes a shortcut into either the primary or the secondary slot of a RightButtonMove through
 * BindingSlot, depending on the index given at construction.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.RightButtonMove;

import java.util.function.Consumer;

public final class RightButtonMoveConsumer implements Consumer {
    /**
     * 0 selects the primary slot. Any other value selects the secondary one.
     */
    public final int index;
    public final RightButtonMove move;

    @Override
    public final void accept(Object obj) {
        switch (index) {
            case 0:
                BindingSlot.setRightButtonMovePrimary(this.move, (Shortcut) obj);
                return;
            default:
                BindingSlot.setRightButtonMoveSecondary(this.move, (Shortcut) obj);
                return;
        }
    }

    public RightButtonMoveConsumer(RightButtonMove rightButtonMove, int i) {
        this.index = i;
        this.move = rightButtonMove;
    }
}
