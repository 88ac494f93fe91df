/*
 * A three-argument callback for the confirmation float that does nothing when its first argument
 * is false. When called with true, it refreshes the cursor controller, resizes the
 * "K2Confirmation" float, sets the title to the hideAllMappingsTitle string and wires the cancel
 * and OK buttons found in the given view.
 */
package app.overlay;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.master.InfoClickListener;
import com.daldevan.master.R;

public final class ConfirmDialogAction extends U5.k_2 implements T5.q_2 {
    public final ContextWrapper wrapper;
    public final FloatWindowManager state;
    public final View rootView;

    public ConfirmDialogAction(ContextWrapper contextWrapper, FloatWindowManager floatWindowManager, View view) {
        super(3);
        this.wrapper = contextWrapper;
        this.state = floatWindowManager;
        this.rootView = view;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        TextView titleView;
        // The first argument must be a non-null Boolean, because a null would throw on unboxing.
        boolean shown = (Boolean) obj;
        String str = (String) obj2;
        View view = (View) obj3;
        if (shown) {
            Object companion = CursorController.Companion;
            ReadyResult.getCursorController().refreshState();
            OverlayHelper.updateFloatSize(this.wrapper, "K2Confirmation");
            // Each lookup is guarded, so a null view or a missing child skips only that step
            // instead of failing.
            if (view != null) {
                titleView = (TextView) view.findViewById(R.id.confirmTitle);
            } else {
                titleView = null;
            }
            if (titleView != null) {
                Context context = this.state.context;
                // Without a manager context the title is set to an empty string rather than null.
                String string = context != null ? context.getString(R.string.hideAllMappingsTitle) : null;
                if (string == null) {
                    string = "";
                }
                titleView.setText(string);
            }
            if (view != null) {
                Button button = (Button) view.findViewById(R.id.confirmCancel);
                if (button != null) {
                    // Cancel acts on the root view passed at construction, not on the dialog view
                    // searched here.
                    button.setOnClickListener(new ViewActionListener(this.rootView, 3));
                }
            }
            if (view != null) {
                Button button2 = (Button) view.findViewById(R.id.confirmOk);
                if (button2 != null) {
                    button2.setOnClickListener(new InfoClickListener(4));
                }
            }
        }
        return G5.l.a;
    }
}
