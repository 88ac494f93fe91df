/*
 * Copies a checkbox state into one boolean of a StickMouse, reached through its StickMappingData
 * type. Variant 0 sets reverseX, 1 sets reverseY and any other value sets switchXY. Nothing is
 * redrawn or saved after the write.
 */
package app.mapping.ui;

import android.widget.CompoundButton;

import com.daldevan.base.mapping.StickMappingData;
import com.daldevan.base.mapping.key.StickMouse;

import kotlin.jvm.internal.Intrinsics;

public final class StickMappingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int variant;
    public final StickMouse mouse;

    public StickMappingCheckListener(StickMouse stickMouse, int i) {
        this.variant = i;
        this.mouse = stickMouse;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.variant) {
            case 0:
                StickMappingData data = this.mouse;
                // Throws if the stored mouse or the button is null, before the flag changes.
                Intrinsics.checkNotNullParameter(data, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                // The checked state is stored as it arrives, so unchecking clears the flag.
                data.reverseX = z;
                return;
            case 1:
                StickMappingData data2 = this.mouse;
                Intrinsics.checkNotNullParameter(data2, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                data2.reverseY = z;
                return;
            default:
                StickMappingData data3 = this.mouse;
                Intrinsics.checkNotNullParameter(data3, "$data");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                data3.switchXY = z;
                return;
        }
    }
}
