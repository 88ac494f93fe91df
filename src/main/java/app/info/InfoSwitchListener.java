package app.info;

import android.widget.CompoundButton;

import com.daldevan.base.mapping.key.Info;

import kotlin.jvm.internal.Intrinsics;

/**
 * Switch listener for an Info mapping. The index names the listener's kind; the info panel uses
 * kind 2, which mirrors the checked state into showSceneInfo with no redraw.
 */
public final class InfoSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;

    public InfoSwitchListener(Info data, int index) {
        this.index = index;
        this.info = data;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Info data = this.info;
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
        data.showSceneInfo = isChecked;
    }

    public final Info info;
}
