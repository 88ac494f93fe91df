/*
 * Writes a pair of values, such as the two ends of a range slider, into a Dpad, with the
 * constructor's index choosing the pair. Index 0 sets the arc amplitude bounds as floats, and any
 * other index sets the step size bounds as ints.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.AbstractDpad;
import com.daldevan.base.mapping.key.Dpad;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DpadRangeSetter extends Lambda implements Function2 {
    public final int index;
    public final Dpad dpad;

    public DpadRangeSetter(Dpad dpad, int i) {
        super(2);
        this.index = i;
        this.dpad = dpad;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                float fFloatValue = ((Number) obj).floatValue();
                float fFloatValue2 = ((Number) obj2).floatValue();
                Dpad dpad = this.dpad;
                // Both bounds are written in the same call, so one callback updates the whole
                // pair.
                dpad.arcAmplitudeMin = fFloatValue;
                dpad.arcAmplitudeMax = fFloatValue2;
                return Unit.INSTANCE;
            default:
                int iIntValue = ((Number) obj).intValue();
                int iIntValue2 = ((Number) obj2).intValue();
                // minStepSize and maxStepSize are reached through the AbstractDpad type that the
                // Dpad is assigned to.
                AbstractDpad abstractDpad = this.dpad;
                abstractDpad.minStepSize = iIntValue;
                abstractDpad.maxStepSize = iIntValue2;
                return Unit.INSTANCE;
        }
    }
}
