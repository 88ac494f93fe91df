package app.boundary;

import com.daldevan.base.mapping.key.DpadStick;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Range callback of the DpadStick panel (kind 2): the first value becomes the stick's minimum step
 * size and the second its maximum, stored as given.
 */
public final class StepSizeUpdater extends Lambda implements Function2 {
    public final DpadStick dpadStick;
    public final int kind;

    public StepSizeUpdater(DpadStick dpadStick, int kind) {
        super(2);
        this.dpadStick = dpadStick;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object min, Object max) {
        DpadStick dpadStick = this.dpadStick;
        dpadStick.minStepSize = ((Number) min).intValue();
        dpadStick.maxStepSize = ((Number) max).intValue();
        return Unit.INSTANCE;
    }
}
