/*
 * Sets up a position-editing float once its view exists: it places a marker label at the
 * coordinates typed into two text fields, wires the panel's edit, delete and align buttons, and
 * then attaches tap touch handling to the marker and its touch area. The first part runs while
 * holding CursorManager.LOCK and begins by refreshing the ServiceLocator instance; the touch
 * handlers are bound after the lock is released. Views are looked up under the view passed to
 * invoke, while the context and the button listeners use the view given to the constructor.
 */
package app.overlay2;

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

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.stats.ServiceLocator;

public final class FloatViewBinder implements OnInvokeView {
    public final View view;
    public final EditText xInput;
    public final EditText yInput;
    public final PositionData offset;
    /**
     * Stored as a Lambda, so the constructor throws ClassCastException when given a Function1 that
     * is not a Lambda subclass.
     */
    public final Lambda callback;
    public final PositionData baseOffset;

    public FloatViewBinder(View view, EditText xInput, EditText yInput, PositionData offset, Function1 callback, PositionData baseOffset) {
        this.view = view;
        this.xInput = xInput;
        this.yInput = yInput;
        this.offset = offset;
        this.callback = (Lambda) callback;
        this.baseOffset = baseOffset;
    }

    @Override
    public final void invoke(View view) {
        View root = this.view;
        Intrinsics.checkNotNullParameter(root, "$view");
        EditText editText = this.xInput;
        EditText editText2 = this.yInput;
        PositionData offset = this.offset;
        Lambda callback = this.callback;
        PositionData positionData = this.baseOffset;
        synchronized (CursorManager.LOCK) {
            ServiceLocator.getInstance().refresh();
            // 24 dp converted to pixels; the marker is drawn this far up and to the left of the
            // computed point, and the same amount is handed to the edit and align listeners.
            int markerOffset = OverlayHelper.dpToPx(root.getContext(), 24);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.position_panel);
            if (frameLayout != null) {
                View markerView = frameLayout.findViewById(R.id.marker_container);
                // A panel that lacks marker_container fails here, even though the panel itself was
                // found.
                Intrinsics.checkNotNullExpressionValue(markerView, "findViewById(...)");
                TextView textView = (TextView) markerView;
                Number xNumber = StringsKt.toFloatOrNull(editText.getText().toString());
                if (xNumber != null) {
                    float xValue = xNumber.floatValue();
                    Number yNumber = StringsKt.toFloatOrNull(editText2.getText().toString());
                    // Both fields must parse as floats; if either is empty or not a number, the
                    // marker keeps its old position but the buttons are still wired.
                    if (yNumber != null) {
                        float yValue = yNumber.floatValue();
                        Context context = root.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        PositionData data = new PositionData(xValue, yValue).add(offset);
                        Intrinsics.checkNotNullExpressionValue(data, "add(...)");
                        Point point = OverlayHelper.toBasePoint(context, data);
                        // For example, if toBasePoint returns (300, 200) and markerOffset is 72,
                        // the marker moves to (228, 128).
                        textView.setX(point.x - markerOffset);
                        textView.setY(point.y - markerOffset);
                    }
                }
                ImageButton imageButton = (ImageButton) frameLayout.findViewById(R.id.edit_button);
                if (imageButton != null) {
                    imageButton.setOnClickListener(new ValueEditClickListener(textView, markerOffset, root, offset, editText, editText2, (Function1) callback));
                }
                ImageButton imageButton2 = (ImageButton) frameLayout.findViewById(R.id.delete_button);
                if (imageButton2 != null) {
                    imageButton2.setOnClickListener(new LocationPickerCloseListener());
                }
                ImageButton imageButton3 = (ImageButton) frameLayout.findViewById(R.id.align_button);
                if (imageButton3 != null) {
                    imageButton3.setOnClickListener(new PositionAlignListener(root, positionData, textView, markerOffset, 0));
                }
            }
        }
        // The panel is looked up again outside the lock; when position_panel is absent, neither
        // block does anything.
        FrameLayout frameLayout2 = (FrameLayout) view.findViewById(R.id.position_panel);
        if (frameLayout2 != null) {
            View touchAreaView = frameLayout2.findViewById(R.id.marker_touch_area);
            Intrinsics.checkNotNullExpressionValue(touchAreaView, "findViewById(...)");
            LinearLayout linearLayout = (LinearLayout) touchAreaView;
            View markerView2 = frameLayout2.findViewById(R.id.marker_container);
            Intrinsics.checkNotNullExpressionValue(markerView2, "findViewById(...)");
            TextView textView2 = (TextView) markerView2;
            MappingViewBinder.bindTapTouchListener(linearLayout);
            MappingViewBinder.bindTapTouchListener(textView2);
        }
    }
}
