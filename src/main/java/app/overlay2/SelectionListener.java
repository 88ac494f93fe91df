/*
 * Adapts a spinner's selection events to two callbacks. A selection indexes the options array by
 * position and passes that option to primary; clearing the selection calls secondary. The two
 * constructors set kind, and kind only decides which callback types the calls are cast to.
 */
package app.overlay2;

import android.view.View;
import android.widget.AdapterView;

import app.util.ActionLambda;

// Spinner listener that hands the selected option to a callback
public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final U5.Lambda primary;
    public final Object[] options;
    public final U5.Lambda secondary;
    /**
     * 0 for the ActivationEventSink constructor, 1 for the function constructor. Both values run
     * the same steps.
     */
    public final int kind;

    public SelectionListener(T5.Function1 function1, Object[] options, T5.Function0 function0) {
        kind = 1;
        this.primary = (U5.Lambda) function1;
        this.options = options;
        this.secondary = (U5.Lambda) function0;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                U5.Intrinsics.checkNotNullParameter(parent, "parent");
                U5.Intrinsics.checkNotNullParameter(view, "view");
                // The position must be in range for options. The options array has to match the
                // adapter's items one for one, or the lookup throws
                // ArrayIndexOutOfBoundsException.
                Object item = this.options[position];
                ((ActivationEventSink) this.primary).invoke(item);
                return;
            }
            default: {
                U5.Intrinsics.checkNotNullParameter(parent, "parent");
                U5.Intrinsics.checkNotNullParameter(view, "view");
                Object item = this.options[position];
                ((T5.Function1) this.primary).invoke(item);
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        switch (kind) {
            case 0:
                U5.Intrinsics.checkNotNullParameter(parent, "parent");
                ((ActionLambda) this.secondary).invoke();
                return;
            default:
                U5.Intrinsics.checkNotNullParameter(parent, "parent");
                ((T5.Function0) this.secondary).invoke();
                return;
        }
    }

    /**
     * Sets kind to 0, so both callbacks are cast to the event sink and action types.
     */
    public SelectionListener(ActivationEventSink activationEventSink, Object[] objArr, ActionLambda actionLambda) {
        kind = 0;
        this.primary = activationEventSink;
        this.options = objArr;
        this.secondary = actionLambda;
    }
}
