/*
 * Adapts one BindingSlot setter to a java.util.function.Consumer, so a caller holding only a
 * Consumer can write a Shortcut into a chosen slot of a mapping. The index fixed at construction
 * picks the setter. The stored mapping is cast to the concrete type that setter takes, so the
 * index and the mapping's class must agree or accept throws ClassCastException.
 */
package com.daldevan.base.mapping;

import com.daldevan.base.mapping.key.DpadStick;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.MobaDpad;
import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.Tap;

import java.util.function.Consumer;

public final class BindingSlotShortcutConsumer implements Consumer {
    public final int index;
    public final MappingData mappingData;

    public BindingSlotShortcutConsumer(MappingData mappingData, int i) {
        this.index = i;
        this.mappingData = mappingData;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Index 0 accepts any SingleKeyMappingData, while 1 to 5 need the named subclasses. Every
        // other index, negatives included, falls through to the Macro reset setter.
        switch (this.index) {
            case 0:
                BindingSlot.setShortcut((SingleKeyMappingData) this.mappingData, (Shortcut) obj);
                break;
            case 1:
                BindingSlot.setDpadStickChangeRadiusShortcut((DpadStick) this.mappingData, (Shortcut) obj);
                break;
            case 2:
                BindingSlot.setClickShort((StickMouse) this.mappingData, (Shortcut) obj);
                break;
            case 3:
                BindingSlot.setMobaDpadShortcut((MobaDpad) this.mappingData, (Shortcut) obj);
                break;
            case 4:
                BindingSlot.setModeSwitchShortcut((Tap) this.mappingData, (Shortcut) obj);
                break;
            case 5:
                BindingSlot.setFireShortcut((Recoil) this.mappingData, (Shortcut) obj);
                break;
            default:
                BindingSlot.setResetShortcut((Macro) this.mappingData, (Shortcut) obj);
                break;
        }
    }
}
