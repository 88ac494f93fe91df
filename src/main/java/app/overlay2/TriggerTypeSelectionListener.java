package app.overlay2;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Spinner listener that hands the selected option to a callback, and calls a second callback
 * when nothing is selected (the plain-function kind of SelectionListener).
 */
public final class TriggerTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Function1 onSelected;
    public final Object[] options;
    public final Function0 onNothingSelected;

    public TriggerTypeSelectionListener(Function1 onSelected, Object[] options, Function0 onNothingSelected) {
        this.onSelected = onSelected;
        this.options = options;
        this.onNothingSelected = onNothingSelected;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(view, "view");
        // Options must match the spinner's items in order; a position past the array's end
        // throws.
        Object item = this.options[position];
        this.onSelected.invoke(item);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.onNothingSelected.invoke();
    }
}
