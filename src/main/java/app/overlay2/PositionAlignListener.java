/*
 * Click handler that moves a label to a stored position. The position is converted to screen
 * coordinates, and the label's top-left corner is set offset pixels above and to the left of that
 * point. PositionInvokeListener uses it in mode 1 for the reset button.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldevan.base.Point;
import com.daldevan.base.mapping.PositionData;

import kotlin.jvm.internal.Intrinsics;

public final class PositionAlignListener implements View.OnClickListener {
    public final int mode;
    public final View view;
    public final PositionData defaultValue;
    public final TextView label;
    public final int offset;

    public PositionAlignListener(View view, PositionData defaultValue, TextView label, int offset, int mode) {
        this.mode = mode;
        this.view = view;
        this.defaultValue = defaultValue;
        this.label = label;
        this.offset = offset;
    }

    @Override
    public final void onClick(View v) {
        View view = this.view;
        Intrinsics.checkNotNullParameter(view, "$view");
        PositionData defaultValue = this.defaultValue;
        // Mode 0 skips the null check on the default position
        if (mode != 0) {
            Intrinsics.checkNotNullParameter(defaultValue, "$defaultValue");
        }
        TextView label = this.label;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // For example, if the converted point is (300, 200) and offset is 48, the label moves to x
        // 252, y 152. The clicked view v is ignored; the captured view only supplies the context.
        Point p = OverlayHelper.toBasePoint(context, defaultValue);
        label.setX(p.x - offset);
        label.setY(p.y - offset);
    }
}
