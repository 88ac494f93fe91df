/*
 * Reads one shortcut slot of a mapping through BindingSlot and exposes it as a
 * java.util.function.Supplier, the read-side partner of BindingSlotShortcutConsumer. The index
 * chosen at construction selects the getter, and the mapping is cast to that getter's parameter
 * type on every get call.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.DpadStick;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.MobaDpad;
import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.Tap;

import java.util.function.Supplier;

public final class BindingSlotSupplier implements Supplier {
    public final int index;
    public final MappingData mappingData;

    public BindingSlotSupplier(MappingData mappingData, int i) {
        this.index = i;
        this.mappingData = mappingData;
    }

    @Override
    public final Object get() {
        // Indices 1 to 3 are ordered differently from BindingSlotShortcutConsumer: 1 is StickMouse
        // here but DpadStick there, so pairing the two needs the index each one expects. Any index
        // past 5 reads the Macro reset slot.
        switch (this.index) {
            case 0:
                return BindingSlot.getShortcut((SingleKeyMappingData) this.mappingData);
            case 1:
                return BindingSlot.getClickShort((StickMouse) this.mappingData);
            case 2:
                return BindingSlot.getMobaDpadShortcut((MobaDpad) this.mappingData);
            case 3:
                return BindingSlot.getDpadStickChangeRadiusShortcut((DpadStick) this.mappingData);
            case 4:
                return BindingSlot.getModeSwitchShortcut((Tap) this.mappingData);
            case 5:
                return BindingSlot.getFireShortcut((Recoil) this.mappingData);
            default:
                return BindingSlot.getResetShortcut((Macro) this.mappingData);
        }
    }
}
