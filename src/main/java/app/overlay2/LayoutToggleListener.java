package app.overlay2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

/**
 * Shows or hides a layout with a switch and forwards the new state (kind 1 of
 * app.sydara.CheckChangeListener).
 */
public final class LayoutToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final LinearLayout layout;
    public final Function1 listener;

    public LayoutToggleListener(LinearLayout layout, Function1 listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean z) {
        if (z) {
            this.layout.setVisibility(View.VISIBLE);
        } else {
            this.layout.setVisibility(View.GONE);
        }
        // Runs after the visibility change on every toggle, including programmatic setChecked
        // calls that change the state.
        this.listener.invoke(z);
    }
}
