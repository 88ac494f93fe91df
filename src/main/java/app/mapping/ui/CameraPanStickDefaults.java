/*
 * Zero-argument callback that restores one CameraPanStick setting. Kind 0 sets the recenter mode
 * back to Default; any other kind clears the main stick descriptor to an empty string.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.CameraPanStick;
import com.daldevan.base.mapping.key.RecenterMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CameraPanStickDefaults extends Lambda implements Function0 {
    // 0 resets the recenter mode, anything else clears the main stick descriptor
    public final int kind;
    public final CameraPanStick stick;

    public CameraPanStickDefaults(CameraPanStick cameraPanStick, int i) {
        super(0);
        this.kind = i;
        this.stick = cameraPanStick;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.stick.recenterMode = RecenterMode.Default;
                return Unit.INSTANCE;
            default:
                // This clears to an empty string rather than null, so later reads of the
                // descriptor get a non-null value.
                this.stick.mainStickDescriptor = "";
                return Unit.INSTANCE;
        }
    }
}
