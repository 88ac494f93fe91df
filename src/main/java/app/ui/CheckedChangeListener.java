package app.ui;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

/** Forwards a switch's new checked state to the given callback. */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1 listener;

    public CheckedChangeListener(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.listener.invoke(isChecked);
    }
}
