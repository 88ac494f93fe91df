/*
 * Checked-change listener that mirrors a switch into one axis option of a FreeLookStick, chosen by
 * the index fixed at construction: 0 reverseX, 1 reverseY, any other switchXY. It only updates the
 * model and triggers no redraw.
 */
package app.mapping.ui;

import android.widget.CompoundButton;

import com.daldevan.base.mapping.key.FreeLookStick;

import kotlin.jvm.internal.Intrinsics;

public final class FreeLookStickSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;

    public FreeLookStickSwitchListener(FreeLookStick data, int index) {
        this.index = index;
        this.stick = data;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.index) {
            case 0:
                FreeLookStick data = this.stick;
                // The captured stick and the button are null-checked before the flag changes, so a
                // null argument throws and leaves the stick as it was.
                Intrinsics.checkNotNullParameter(data, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                data.reverseX = isChecked;
                break;
            case 1:
                FreeLookStick data2 = this.stick;
                Intrinsics.checkNotNullParameter(data2, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                data2.reverseY = isChecked;
                break;
            default:
                FreeLookStick data3 = this.stick;
                Intrinsics.checkNotNullParameter(data3, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                data3.switchXY = isChecked;
                break;
        }
    }

    public final FreeLookStick stick;
}
