/*
 * Writes one StickMouse setting from a callback value. Variant 0 sets the click shortcut, 1 and 2
 * set the sensitivity axes, 3 sets the stick type, and any other value sets the dead zone. Null
 * shortcuts and stick types are rejected before assignment.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.StickType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StickMouseSettingUpdater extends Lambda implements Function1 {
    public final int variant;
    public final StickMouse stickMouse;

    public StickMouseSettingUpdater(StickMouse stickMouse, int i) {
        super(1);
        this.variant = i;
        this.stickMouse = stickMouse;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        // Every branch reads the same StickMouse captured at construction.
        StickMouse stickMouse = this.stickMouse;
        switch (i) {
            case 0:
                Shortcut shortcut = (Shortcut) obj;
                Intrinsics.checkNotNullParameter(shortcut, "shortcut");
                stickMouse.clickShort = shortcut;
                return Unit.INSTANCE;
            case 1:
                // Variants 1 and 2 write into the existing sensitivity object instead of replacing
                // it.
                stickMouse.sensitivity.x = ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 2:
                stickMouse.sensitivity.y = ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 3:
                StickType mode = (StickType) obj;
                Intrinsics.checkNotNullParameter(mode, "mode");
                stickMouse.stickType = mode;
                return Unit.INSTANCE;
            default:
                // Turns a percent into a fraction, so 15 stores 0.15.
                stickMouse.deadZone = ((Number) obj).floatValue() / 100;
                return Unit.INSTANCE;
        }
    }
}
