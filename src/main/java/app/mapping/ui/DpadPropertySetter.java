/*
 * Writes one value from a UI control into a field of a shared Dpad, with the index fixed at
 * construction choosing the field, so one class can serve as the change callback for many editor
 * widgets. Each call casts its single argument to the type that field needs and returns Unit.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Dpad;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DpadPropertySetter extends Lambda implements Function1 {
    public final int index;
    public final Dpad dpad;

    /**
     * The super argument 1 is the lambda's arity. The index picks the target field in invoke:
     * indexes 0 to 7 each name one field, and every other value falls to the default branch.
     */
    public DpadPropertySetter(Dpad dpad, int i) {
        super(1);
        this.index = i;
        this.dpad = dpad;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = false;
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                // Casting to Number rather than Float means an Integer or a Float is accepted. An
                // argument of any other type throws ClassCastException.
                float fFloatValue = ((Number) obj).floatValue();
                Dpad dpad = this.dpad;
                dpad.randomOffset = fFloatValue;
                return unit;
            case 1:
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                Dpad dpad2 = this.dpad;
                dpad2.holdToChangeRadius = zBooleanValue;
                return unit;
            case 2:
                if (((Boolean) obj).booleanValue()) {
                    z = true;
                }
                Dpad dpad3 = this.dpad;
                dpad3.enableHumanLikeMovement = z;
                return unit;
            case 3:
                Shortcut shortcut = (Shortcut) obj;
                // Rejects a null shortcut before it replaces changeRadiusShortcut.
                Intrinsics.checkNotNullParameter(shortcut, "shortcut");
                Dpad dpad4 = this.dpad;
                dpad4.changeRadiusShortcut = shortcut;
                return unit;
            case 4:
                int iIntValue = ((Number) obj).intValue();
                Dpad dpad5 = this.dpad;
                dpad5.frequency = iIntValue;
                return unit;
            case 5:
                int iIntValue2 = ((Number) obj).intValue();
                Dpad dpad6 = this.dpad;
                dpad6.releaseDelay = iIntValue2;
                return unit;
            case 6:
                boolean zBooleanValue2 = ((Boolean) obj).booleanValue();
                Dpad dpad7 = this.dpad;
                dpad7.enableJitter = zBooleanValue2;
                return unit;
            case 7:
                float fFloatValue2 = ((Number) obj).floatValue();
                Dpad dpad8 = this.dpad;
                dpad8.jitterAmplitude = fFloatValue2;
                return unit;
            default:
                // Reached for index 8 and for any other unmatched index; all of them write
                // jitterPeriodMs.
                int iIntValue3 = ((Number) obj).intValue();
                Dpad dpad9 = this.dpad;
                dpad9.jitterPeriodMs = iIntValue3;
                return unit;
        }
    }
}
