/*
 * Switch listener that copies a checked state into one axis flag of a CameraPanStick, chosen by
 * mode when it is built: reverseX, reverseY or switchXY. Each branch first checks that the stick
 * and the button are non-null, then writes the flag and returns, with no redraw or other side
 * effect.
 */
package app.mapping.ui;

import android.widget.CompoundButton;

import com.daldevan.base.mapping.key.CameraPanStick;

import kotlin.jvm.internal.Intrinsics;

public final class ReverseSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // 0: reverse X, 1: reverse Y, otherwise: swap X and Y
    public final int mode;
    public final CameraPanStick stick;

    public ReverseSwitchListener(CameraPanStick cameraPanStick, int i) {
        this.mode = i;
        this.stick = cameraPanStick;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The stick is read once. Every branch writes isChecked directly, so unchecking the switch
        // sets the flag back to false.
        CameraPanStick cameraPanStick = this.stick;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(cameraPanStick, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                cameraPanStick.reverseX = isChecked;
                return;
            case 1:
                Intrinsics.checkNotNullParameter(cameraPanStick, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                cameraPanStick.reverseY = isChecked;
                return;
            default:
                Intrinsics.checkNotNullParameter(cameraPanStick, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                cameraPanStick.switchXY = isChecked;
                return;
        }
    }
}
