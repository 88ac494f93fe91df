/*
 * Writes one setting of a shared Aiming object from a UI callback value. The int fixed at
 * construction picks the field, and each invoke casts the argument to the type that field needs:
 * Boolean, Number or an enum. The value goes straight onto the Aiming reference held by the
 * instance, so several updaters built on the same Aiming all edit one object. Nothing is copied
 * and nothing is saved here. Every branch returns Unit.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.Aiming;
import com.daldevan.base.mapping.key.OffsetCorrectionMode;
import com.daldevan.base.mapping.key.RecenterMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AimingSettingUpdater extends Lambda implements Function1 {
    public final Aiming aiming;
    /**
     * Cases 0 to 10 each pick a field; any other value, including negatives, falls to the default
     * branch and sets correctionIntercept.
     */
    public final int variant;

    public AimingSettingUpdater(Aiming aiming, int i) {
        super(1);
        this.variant = i;
        this.aiming = aiming;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                this.aiming.enableFastTurnProtection = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 1:
                // Inverts the slider value: 10 stores 100, 60 stores 50 and 110 stores 0, so a
                // higher slider value means a lower protectionLevel.
                this.aiming.protectionLevel = 110.0f - ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 2:
                this.aiming.autoRelease = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 3:
                OffsetCorrectionMode mode = (OffsetCorrectionMode) obj;
                // Throws before the assignment when the mode is null, so the field never receives
                // null through this path.
                Intrinsics.checkNotNullParameter(mode, "mode");
                this.aiming.offsetCorrectionMode = mode;
                return Unit.INSTANCE;
            case 4:
                RecenterMode mode2 = (RecenterMode) obj;
                Intrinsics.checkNotNullParameter(mode2, "mode");
                this.aiming.recenterMode = mode2;
                return Unit.INSTANCE;
            case 5:
                // Variants 5 and 6 write into the one sensitivity object held by the Aiming rather
                // than replacing it.
                this.aiming.sensitivity.x = ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 6:
                this.aiming.sensitivity.y = ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 7:
                // intValue truncates a fractional Number toward zero, so 150.9 stores 150.
                this.aiming.autoReleaseDelay = ((Number) obj).intValue();
                return Unit.INSTANCE;
            case 8:
                this.aiming.recenterDelay = ((Number) obj).intValue();
                return Unit.INSTANCE;
            case 9:
                this.aiming.enableOffsetCorrection = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 10:
                // Scales the slider value down by 1000, so 250 stores 0.25.
                this.aiming.correctionSlope = ((Number) obj).floatValue() / ((float) 1000);
                return Unit.INSTANCE;
            default:
                this.aiming.correctionIntercept = ((Number) obj).floatValue();
                return Unit.INSTANCE;
        }
    }
}
