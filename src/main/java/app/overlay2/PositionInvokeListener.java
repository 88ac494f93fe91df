/*
 * Sets up the location-picker float when EasyFloat hands over its view. The cursor label is placed
 * at the position currently in the shared holder. The set, cancel and reset buttons then get their
 * listeners, and the helper panel and cursor label are made draggable. The set listener receives
 * the holder, the outer label and the callback, and the reset listener moves the cursor label back
 * to the default position. Both use the same pixel offset as the initial placement.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.stats.ServiceLocator;

import com.daldevan.base.Point;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.master.R;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class PositionInvokeListener implements OnInvokeView {
    public final View view;
    public final Ref.ObjectRef holder;
    public final TextView label;
    public final Function1 callback;
    public final PositionData defaultValue;

    @Override
    public final void invoke(View floatView) {
        final View view = this.view;
        Intrinsics.checkNotNullParameter(view, "$view");
        Ref.ObjectRef holder = this.holder;
        TextView label = this.label;
        Function1 callback = this.callback;
        PositionData defaultLocation = defaultValue;
        Intrinsics.checkNotNullParameter(defaultLocation, "$defaultValue");
        Object lock = CursorManager.LOCK;
        ServiceLocator serviceLocator = ServiceLocator.get();
        serviceLocator.ensureInitialized();
        int dp = 24;
        // The offset is 24 dp converted to pixels using the captured view's context, and it is
        // subtracted from both coordinates. If dpToPx returns 48, a position mapped to (500, 300)
        // puts the label at (452, 252).
        final int offset = OverlayHelper.dpToPx(view.getContext(), dp);
        FrameLayout root = (FrameLayout)floatView.findViewById(R.id.root);
        if (root != null) {
            View findViewById = root.findViewById(R.id.tvCursorLabel);
            // This check throws if root has no tvCursorLabel, so the float layout must contain
            // one.
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            TextView textView = (TextView)findViewById;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // The label starts at the value in the holder, not the default, so holder.element must hold
            // a PositionData here or the cast throws.
            Point p = OverlayHelper.toBasePoint(context, (PositionData)holder.element);
            textView.setX(p.x - offset);
            textView.setY(p.y - offset);
            ImageButton btnSetLocation5 = (ImageButton)root.findViewById(R.id.btnSetLocation5);
            if (btnSetLocation5 != null) {
                // The set listener receives both labels: textView is the draggable cursor in this
                // float, and label is the one passed in from outside.
                btnSetLocation5.setOnClickListener(new LocationPickerClickListener(textView, offset, view, label, holder, (Function1)callback));

            }
            ImageButton btnCancelLocation = (ImageButton)root.findViewById(R.id.btnCancelLocation);
            if (btnCancelLocation != null) {
                btnCancelLocation.setOnClickListener(new LocationPickerCloseListener());
            }
            ImageButton btnResetLocation2 = (ImageButton)root.findViewById(R.id.btnResetLocation2);
            if (btnResetLocation2 != null) {
                // Reset passes mode 1, so PositionAlignListener null-checks the default position
                // before converting it.
                btnResetLocation2.setOnClickListener(new PositionAlignListener(view, defaultLocation, textView, offset, 1));
            }

        }
        // The root is looked up a second time here. Drag binding runs even if some buttons were
        // missing, but it needs editTextHelper and tvCursorLabel to exist or the checks throw.
        FrameLayout root2 = (FrameLayout)floatView.findViewById(R.id.root);
        if (root2 != null) {
            View findViewById = root2.findViewById(R.id.editTextHelper);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            LinearLayout editTextHelper = (LinearLayout)findViewById;
            View findViewById2 = root2.findViewById(R.id.tvCursorLabel);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            MappingViewBinder.bindDragTouchListener(editTextHelper);
            MappingViewBinder.bindDragTouchListener((TextView)findViewById2);
        }
    }

    public PositionInvokeListener(View view, Ref.ObjectRef holder, TextView label, Function1 callback, PositionData defaultValue) {
        this.view = view;
        this.holder = holder;
        this.label = label;
        this.callback = callback;
        this.defaultValue = defaultValue;
    }
}
