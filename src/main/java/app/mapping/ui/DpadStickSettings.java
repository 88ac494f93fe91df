/*
 * Callback that stores one setting of a DpadStick, chosen by the selector given at construction: 0
 * the radius-change shortcut, 1 hold-to-change-radius, 2 frequency, 3 release delay, and any other
 * the dead zone. Unlike the updater callbacks it redraws nothing; it only writes the field and
 * returns Unit.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.DpadStick;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DpadStickSettings extends Lambda implements Function1 {
    public final int selector;

    public DpadStickSettings(DpadStick dpadStick, int selector) {
        super(1);
        this.selector = selector;
        this.stick = dpadStick;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                Shortcut shortcut = (Shortcut) obj;
                // A null shortcut fails here, before the stick is changed.
                Intrinsics.checkNotNullParameter(shortcut, "shortcut");
                this.stick.changeRadiusShortcut = shortcut;
                return Unit.INSTANCE;
            case 1:
                boolean isChecked = ((Boolean) obj).booleanValue();
                this.stick.holdToChangeRadius = isChecked;
                return Unit.INSTANCE;
            case 2:
                int slotIndex = ((Number) obj).intValue();
                this.stick.frequency = slotIndex;
                return Unit.INSTANCE;
            case 3:
                int slotIndex2 = ((Number) obj).intValue();
                this.stick.releaseDelay = slotIndex2;
                return Unit.INSTANCE;
            default:
                float slotIndex3 = ((Number) obj).floatValue();
                // The dead zone arrives as a percentage and is stored as a fraction: 25 becomes
                // 0.25.
                this.stick.deadZone = slotIndex3 / 100;
                return Unit.INSTANCE;
        }
    }

    public final DpadStick stick;
}
