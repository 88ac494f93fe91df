/*
 * Writes a Shortcut into a ZoomIo through BindingSlot as a Consumer: index 0 sets the zoom-out
 * slot, and every other index sets the zoom-in slot. The argument is cast to Shortcut on accept,
 * so another type throws ClassCastException.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.ZoomIo;

import java.util.function.Consumer;

public final class ZoomIoShortcutConsumer implements Consumer {
    public final int index;
    public final ZoomIo zoomIo;

    public ZoomIoShortcutConsumer(ZoomIo zoomIo, int i) {
        this.index = i;
        this.zoomIo = zoomIo;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.index) {
            case 0:
                BindingSlot.setZoomOut(this.zoomIo, (Shortcut) obj);
                break;
            default:
                BindingSlot.setZoomIn(this.zoomIo, (Shortcut) obj);
                break;
        }
    }
}
