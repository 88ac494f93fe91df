package app.overlay2;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Spinner listener that hands the selected option to a callback (kind 1 of SelectionListener).
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Function1 primary;
    public final Object[] options;
    public final Function0 secondary;

    public SpinnerSelectionListener(Function1 primary, Object[] options, Function0 secondary) {
        this.primary = primary;
        this.options = options;
        this.secondary = secondary;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // view is null when the spinner reports a selection before its rows are laid out.
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Options must match the spinner's items in order; a position past the array's end
        // throws.
        Object item = this.options[position];
        this.primary.invoke(item);
    }

    /**
     * Forwards to the secondary callback with no argument.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.secondary.invoke();
    }
}
