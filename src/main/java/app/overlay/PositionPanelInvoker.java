/*
 * Sets up the position panel when EasyFloat hands over its view. It reads the x and y typed into
 * the two inputs, adds offset, converts the result to a screen point and moves the overlay
 * indicator there, then attaches the apply, close and nudge handlers. A second pass over the same
 * panelInner container then hides the tapping description and the indicator, so the indicator ends
 * hidden even though it has just been placed.
 */
package app.overlay;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevan.base.Point;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.master.R;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public final class PositionPanelInvoker implements OnInvokeView {
    public final View panel;
    public final EditText xInput;
    public final EditText yInput;
    public final PositionData offset;
    public final U5.k_2 onApply;
    public final PositionData extraOffset;

    public PositionPanelInvoker(View view, EditText editText, EditText editText2, PositionData positionData, T5.l function1, PositionData positionData2) {
        this.panel = view;
        this.xInput = editText;
        this.yInput = editText2;
        this.offset = positionData;
        this.onApply = (U5.k_2) function1;
        this.extraOffset = positionData2;
    }

    @Override // com.lzf.easyfloat.interfaces.OnInvokeView
    public final void invoke(View view) {
        View panel = this.panel;
        U5.j_2.e(panel, "$view");
        EditText xInput = this.xInput;
        EditText yInput = this.yInput;
        PositionData offset = this.offset;
        U5.k_2 onApply = this.onApply;
        PositionData extraOffset = this.extraOffset;
        Object instance = LiveStreamController.instance;
        // Refreshes the shared coordinator before any position below is converted.
        CoordinatorProvider.getCoordinator().refresh();
        // A fixed 24 dp margin in pixels. It is subtracted from both indicator coordinates and
        // also handed to the apply and nudge handlers, so all three use the same margin.
        int ceil = OverlayHelper.dpToPx(panel.getContext(), 24);
        // Lookups go through the view passed in, not through panel. A layout without panelInner
        // skips all indicator placement and button wiring.
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.panelInner);
        if (frameLayout != null) {
            View indicatorView = frameLayout.findViewById(R.id.overlayIndicator);
            U5.j_2.d(indicatorView, "findViewById(...)");
            TextView textView = (TextView) indicatorView;
            // Each input is parsed from its current text. If either one gives null, the indicator
            // is not moved, but the buttons below are still wired.
            Number xValue = a6.m_2.n(xInput.getText().toString());
            if (xValue != null) {
                float floatValue = xValue.floatValue();
                Number yValue = a6.m_2.n(yInput.getText().toString());
                if (yValue != null) {
                    float floatValue2 = yValue.floatValue();
                    Context context = panel.getContext();
                    U5.j_2.d(context, "getContext(...)");
                    // The typed values are combined with offset before conversion, so the inputs
                    // are read relative to offset.
                    PositionData add = new PositionData(floatValue, floatValue2).add(offset);
                    U5.j_2.d(add, "add(...)");
                    Point point = OverlayHelper.positionToPoint(context, add);
                    // Center the indicator on the entered position
                    textView.setX(point.x - ceil);
                    textView.setY(point.y - ceil);
                }
            }
            ImageButton imageButton = (ImageButton) frameLayout.findViewById(R.id.btnApplyOffset);
            if (imageButton != null) {
                // The apply handler receives the indicator, the margin, panel, offset, both inputs
                // and onApply.
                imageButton.setOnClickListener(new ApplyClickListener(textView, ceil, panel, offset, xInput, yInput, (T5.l) onApply));
            }
            ImageButton closeButton = (ImageButton) frameLayout.findViewById(R.id.btnClosePanel);
            if (closeButton != null) {
                closeButton.setOnClickListener(new com.daldevan.master.InfoClickListener(11));
            }
            ImageButton nudgeButton = (ImageButton) frameLayout.findViewById(R.id.btnNudge);
            if (nudgeButton != null) {
                // The nudge handler works with extraOffset, not offset.
                nudgeButton.setOnClickListener(new NudgeClickListener(panel, extraOffset, textView, ceil, 0));
            }
        }
        FrameLayout innerLayout = (FrameLayout) view.findViewById(R.id.panelInner);
        if (innerLayout != null) {
            View descriptionView = innerLayout.findViewById(R.id.tappingDescription);
            U5.j_2.d(descriptionView, "findViewById(...)");
            LinearLayout linearLayout = (LinearLayout) descriptionView;
            View overlayView = innerLayout.findViewById(R.id.overlayIndicator);
            U5.j_2.d(overlayView, "findViewById(...)");
            TextView indicator = (TextView) overlayView;
            // This runs after the block above, so both views end hidden whatever position was
            // computed.
            ViewUtils.hideView(linearLayout);
            ViewUtils.hideView(indicator);
        }
    }
}
