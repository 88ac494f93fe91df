/*
 * Checked-change listener that copies a switch's state into one axis flag of a DpadStick, chosen
 * by the index given at construction: 0 reverseX, 1 reverseY, any other switchXY. It changes only
 * the model; no view is redrawn.
 */
package app.mapping.ui;

import android.widget.CompoundButton;

import com.daldevan.base.mapping.key.DpadStick;

import kotlin.jvm.internal.Intrinsics;

public final class DpadStickSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;

    public DpadStickSwitchListener(DpadStick data, int index) {
        this.index = index;
        this.stick = data;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.index) {
            case 0:
                DpadStick data = this.stick;
                // The captured stick and the button are null-checked before the flag is written,
                // so a null button fails without changing the stick.
                Intrinsics.checkNotNullParameter(data, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                data.reverseX = isChecked;
                break;
            case 1:
                DpadStick data2 = this.stick;
                Intrinsics.checkNotNullParameter(data2, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                data2.reverseY = isChecked;
                break;
            default:
                DpadStick data3 = this.stick;
                Intrinsics.checkNotNullParameter(data3, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                data3.switchXY = isChecked;
                break;
        }
    }

    public final DpadStick stick;
}
