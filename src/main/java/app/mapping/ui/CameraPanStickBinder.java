/*
 * Routes one value from a settings control into one field of a CameraPanStick, chosen by kind:
 * recenter mode, main stick descriptor, dead zone, X or Y sensitivity, recenter delay, or release
 * delay. The argument's runtime type has to match the kind, or the cast throws.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.CameraPanStick;
import com.daldevan.base.mapping.key.RecenterMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.overlay.DeviceClassifier;

public final class CameraPanStickBinder extends Lambda implements Function1 {
    // Selects which camera pan stick setting the value is written to
    public final int kind;
    public final CameraPanStick stick;

    public CameraPanStickBinder(CameraPanStick cameraPanStick, int i) {
        super(1);
        this.kind = i;
        this.stick = cameraPanStick;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                RecenterMode recenterMode = (RecenterMode) obj;
                // A null mode is rejected before it reaches the stick.
                Intrinsics.checkNotNullParameter(recenterMode, "mode");
                this.stick.recenterMode = recenterMode;
                return Unit.INSTANCE;
            case 1:
                // Only the descriptor of the classifier's device is kept, not the classifier
                // itself.
                DeviceClassifier deviceClassifier = (DeviceClassifier) obj;
                CameraPanStick cameraPanStick = this.stick;
                String descriptor = deviceClassifier.deviceValue.descriptor;
                cameraPanStick.mainStickDescriptor = descriptor;
                return Unit.INSTANCE;
            case 2:
                // The control works in percent, so 15 becomes a dead zone of 0.15.
                this.stick.deadZone = ((Number) obj).floatValue() / 100.0f;
                return Unit.INSTANCE;
            case 3:
                this.stick.sensitivity.x = ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 4:
                this.stick.sensitivity.y = ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 5:
                // intValue drops any fraction, so 250.7 is stored as 250.
                this.stick.recenterDelay = ((Number) obj).intValue();
                return Unit.INSTANCE;
            default:
                this.stick.releaseDelay = ((Number) obj).intValue();
                return Unit.INSTANCE;
        }
    }
}
