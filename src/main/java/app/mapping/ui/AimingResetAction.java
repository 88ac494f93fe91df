/*
 * Zero-argument callback that puts one enum setting of an Aiming key back to a fixed value. Kind 0
 * sets the offset correction mode to OnlyX; any other kind sets the recenter mode to Default.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.Aiming;
import com.daldevan.base.mapping.key.OffsetCorrectionMode;
import com.daldevan.base.mapping.key.RecenterMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AimingResetAction extends Lambda implements Function0 {
    // 0 resets the offset correction mode, anything else resets the recenter mode
    public final int kind;
    public final Aiming aiming;

    public AimingResetAction(Aiming aiming2, int kind2) {
        super(0);
        this.kind = kind2;
        this.aiming = aiming2;
    }

    @Override
    public final Object invoke() {
        // StickPanelBinder passes kind 0 alongside the offset correction spinner and kind 1
        // alongside the recenter mode spinner.
        switch (this.kind) {
            case 0:
                this.aiming.offsetCorrectionMode = OffsetCorrectionMode.OnlyX;
                return Unit.INSTANCE;
            default:
                this.aiming.recenterMode = RecenterMode.Default;
                return Unit.INSTANCE;
        }
    }
}
