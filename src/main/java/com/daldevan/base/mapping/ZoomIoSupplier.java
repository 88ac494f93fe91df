/*
 * Reads the zoom-in or zoom-out shortcut of a ZoomIo through BindingSlot, as picked by the index
 * given at construction.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.ZoomIo;

import java.util.function.Supplier;

public final class ZoomIoSupplier implements Supplier {
    /**
     * 0 means zoom in. Any other value means zoom out.
     */
    public final int index;
    public final ZoomIo zoomIo;

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                return BindingSlot.getZoomInShortcut(this.zoomIo);
            default:
                return BindingSlot.getZoomOutShortcut(this.zoomIo);
        }
    }

    public ZoomIoSupplier(ZoomIo zoomIo, int i) {
        this.index = i;
        this.zoomIo = zoomIo;
    }
}
