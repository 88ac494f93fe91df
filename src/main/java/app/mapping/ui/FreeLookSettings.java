/*
 * Callback that stores one FreeLook setting selected at construction: 0 and 1 the x and y
 * sensitivity, 2 recenter delay, 3 enter delay, 4 exit delay, and any other the recenter mode. It
 * writes into the model only; no view is redrawn.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.FreeLook;
import com.daldevan.base.mapping.key.RecenterMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FreeLookSettings extends Lambda implements Function1 {
    public final int selector;

    public FreeLookSettings(FreeLook freeLook, int selector) {
        super(1);
        this.selector = selector;
        this.look = freeLook;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                float sens = ((Number) obj).floatValue();
                // Writes into the look's sensitivity object in place, so each axis is set by its
                // own callback and the other axis keeps its value.
                this.look.sensitivity.x = sens;
                return Unit.INSTANCE;
            case 1:
                float sens2 = ((Number) obj).floatValue();
                this.look.sensitivity.y = sens2;
                return Unit.INSTANCE;
            case 2:
                int delay = ((Number) obj).intValue();
                this.look.recenterDelay = delay;
                return Unit.INSTANCE;
            case 3:
                int delay2 = ((Number) obj).intValue();
                this.look.enterDelay = delay2;
                return Unit.INSTANCE;
            case 4:
                int delay3 = ((Number) obj).intValue();
                this.look.exitDelay = delay3;
                return Unit.INSTANCE;
            default:
                RecenterMode mode = (RecenterMode) obj;
                // A null mode fails here, before the field is overwritten.
                Intrinsics.checkNotNullParameter(mode, "mode");
                this.look.recenterMode = mode;
                return Unit.INSTANCE;
        }
    }

    public final FreeLook look;
}
