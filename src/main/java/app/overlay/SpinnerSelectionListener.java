/*
 * Spinner listener that looks up the selected value in items by position and passes it to
 * onSelect, and calls onNothing when the selection clears. The constructor used fixes the mode.
 * The mode decides which callback types the stored fields are cast back to on dispatch. Apart from
 * those casts, both modes behave the same.
 */
package app.overlay;

import android.view.View;
import android.widget.AdapterView;

import selection.NothingSelectedCallback;

/**
 * Adapter coupling item selection to an action on the selected value.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;   // 0 = ItemCallback pair, 1 = T5 function pair
    public final U5.k_2 onSelect;
    public final Object[] items;
    public final U5.k_2 onNothing;

    public SpinnerSelectionListener(ItemCallback onSelect, Object[] items, NothingSelectedCallback onNothing) {
        this.mode = 0;
        this.onSelect = onSelect;
        this.items = items;
        this.onNothing = onNothing;
    }

    public SpinnerSelectionListener(T5.l onSelect, Object[] items, T5.a_2 onNothing) {
        this.mode = 1;
        // The cast runs at construction, so an onSelect of an unsuitable type fails here with
        // ClassCastException rather than on first selection.
        this.onSelect = (U5.k_2) onSelect;
        this.items = items;
        this.onNothing = (U5.k_2) onNothing;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                U5.j_2.e(parent, "parent");
                U5.j_2.e(view, "view");
                // items must follow the adapter's order. Position 2 passes items[2], and a
                // position past the array's end throws ArrayIndexOutOfBoundsException.
                Object val = items[position];
                ((ItemCallback) onSelect).invoke(val);
                break;
            default:
                U5.j_2.e(parent, "parent");
                U5.j_2.e(view, "view");
                // This matches mode 0 except for the callback type cast below.
                Object val2 = items[position];
                ((T5.l) onSelect).invoke(val2);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        switch (mode) {
            case 0:
                U5.j_2.e(parent, "parent");
                ((NothingSelectedCallback) onNothing).invoke();
                break;
            default:
                U5.j_2.e(parent, "parent");
                ((T5.a_2) onNothing).invoke();
                break;
        }
    }
}
