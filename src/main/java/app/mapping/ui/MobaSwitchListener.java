package app.mapping.ui;

import android.widget.CompoundButton;

import com.daldevan.base.mapping.key.MobaStick;

import kotlin.jvm.internal.Intrinsics;

/**
 * Switch listener for a MobaStick. Index 0 sets reverseX, 1 sets reverseY, and any other index
 * sets switchXY, each copying the checked state with no redraw.
 */
public final class MobaSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MobaStick stick;
    public final int index;

    public MobaSwitchListener(MobaStick mobaStick, int index) {
        this.stick = mobaStick;
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
        switch (this.index) {
            case 0:
                this.stick.reverseX = isChecked;
                break;
            case 1:
                this.stick.reverseY = isChecked;
                break;
            default:
                this.stick.switchXY = isChecked;
                break;
        }
    }
}
