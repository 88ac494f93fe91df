/*
 * Callback that writes one FreeLookStick setting selected at construction: 0 exit delay, 1
 * recenter mode, 2 dead zone, 3 and 4 x and y sensitivity, 5 recenter delay, and any other enter
 * delay. Each case only sets the model field and returns Unit; nothing is redrawn.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.FreeLookStick;
import com.daldevan.base.mapping.key.RecenterMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FreeLookStickSettings extends Lambda implements Function1 {
    public final int selector;

    public FreeLookStickSettings(FreeLookStick freeLookStick, int selector) {
        super(1);
        this.selector = selector;
        this.stick = freeLookStick;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                int delay = ((Number) obj).intValue();
                this.stick.exitDelay = delay;
                return Unit.INSTANCE;
            case 1:
                RecenterMode mode = (RecenterMode) obj;
                // A null mode throws here, leaving the previous mode unchanged.
                Intrinsics.checkNotNullParameter(mode, "mode");
                this.stick.recenterMode = mode;
                return Unit.INSTANCE;
            case 2:
                float deadZoneValue = ((Number) obj).floatValue();
                // The dead zone comes in as a percentage and is kept as a fraction, so 15 is
                // stored as 0.15.
                this.stick.deadZone = deadZoneValue / 100;
                return Unit.INSTANCE;
            case 3:
                float sens = ((Number) obj).floatValue();
                this.stick.sensitivity.x = sens;
                return Unit.INSTANCE;
            case 4:
                float sens2 = ((Number) obj).floatValue();
                this.stick.sensitivity.y = sens2;
                return Unit.INSTANCE;
            case 5:
                int delay2 = ((Number) obj).intValue();
                this.stick.recenterDelay = delay2;
                return Unit.INSTANCE;
            default:
                int delay3 = ((Number) obj).intValue();
                // Enter delay sits in the default branch, so any selector above 5 sets it.
                this.stick.enterDelay = delay3;
                return Unit.INSTANCE;
        }
    }

    public final FreeLookStick stick;
}
