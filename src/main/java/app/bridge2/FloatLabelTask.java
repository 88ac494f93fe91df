/*
 * Updates text labels inside the floating window tagged "K2LabelContainer" from three string
 * arguments, in one of two modes chosen by the variant number. Variant 0 looks up a LabelSpec by
 * name in LabelRegistry and writes its base text plus either a suffix or an "[index/total]"
 * counter. It then sizes the label to its measured text and centres it on the spec's point. Any
 * other variant updates the single toggle label in LabelRegistry.toggleViewId with Off, On or
 * counter text and a matching colour, resizing it without moving it. Each step quietly stops when
 * the spec, window, container or label is missing.
 */
package app.bridge2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lzf.easyfloat.EasyFloat;

import java.util.List;

import app.overlay.FloatWindowSettings;
import app.overlay.LabelRegistry;
import app.overlay.LabelSpec;
import app.overlay.LiveStreamController;

public final class FloatLabelTask implements T5.a_2 {
    /**
     * Chooses the branch. For variant 0 the three strings are a label name, an index and a total.
     * For any other variant they are an index, a total and a value.
     */
    public final int variant;
    public final String first;
    public final String second;
    public final String third;

    public FloatLabelTask(int i, String str, String str2, String str3) {
        this.variant = i;
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                FloatWindowSettings manager = LiveStreamController.getSettings();
                // The numbers are parsed before any lookup. Non-numeric input therefore throws
                // NumberFormatException even when no label would be updated.
                int index = Integer.parseInt(second);
                int total = Integer.parseInt(third);
                manager.getClass();
                LabelSpec spec = (LabelSpec) LabelRegistry.labels.get(first);
                if (spec != null) {
                    View floatView = EasyFloat.Companion.getFloatView("K2LabelContainer");
                    if (floatView != null) {
                        View container = (FrameLayout) floatView.findViewById(2131296824);
                        if (container != null) {
                            TextView label = (TextView) container.findViewById(spec.viewId);
                            if (label != null) {
                                Object suffixes = spec.suffixes;
                                // A suffix from the spec is used when index passes the bounds
                                // check against the suffix list. Otherwise, or when that entry is
                                // null, a one-based counter is built; for example, index 2 of
                                // total 5 gives "[3/5]".
                                String actionText = (String) (index >= 0 && index <= H5.j_2.w((List) suffixes)
                                        ? ((List) suffixes).get(index) : null);
                                if (actionText == null) {
                                    actionText = "[" + (index + 1) + "/" + total + "]";
                                }
                                Context context = container.getContext();
                                // Padding is 3 dp converted to pixels and rounded; for example,
                                // density 2.75 gives (int)(8.25 + 0.5) = 8. With no context a
                                // density of 1 is assumed, which gives 3.
                                int padding = context != null ? (int) ((context.getResources().getDisplayMetrics().density * 3.0f) + 0.5f) : (int) (3.0f + 0.5f);
                                String baseText = spec.baseText;
                                // When a6.o.r returns true for the action text, the base text is
                                // shown alone. Otherwise the base text and the action text are
                                // joined by one space.
                                boolean blank = a6.o.r(actionText);
                                String text = baseText;
                                if (!blank) {
                                    text = baseText + " " + actionText;
                                }
                                label.setText(text);
                                // Measuring with zero specs gives the text's natural size. The
                                // width then adds three paddings, so a 100 px text with padding 8
                                // becomes 124 px wide, while the height stays as measured.
                                label.measure(0, 0);
                                int measuredWidth = label.getMeasuredWidth() + (padding * 3);
                                int measuredHeight = label.getMeasuredHeight();
                                label.setLayoutParams(new FrameLayout.LayoutParams(measuredWidth, measuredHeight, 51));
                                // Left and top are set so the label's centre lands on the spec's
                                // centre. For example, centre x 500 with width 124 puts the left
                                // edge at 438.
                                label.setX(spec.centerX - (measuredWidth / 2.0f));
                                label.setY(spec.centerY - (measuredHeight / 2.0f));
                            }
                        }
                    }
                }
                return null;
            default:
                FloatWindowSettings manager2 = LiveStreamController.getSettings();
                int index2 = Integer.parseInt(first);
                int total2 = Integer.parseInt(second);
                int value = Integer.parseInt(third);
                manager2.getClass();
                // A toggleViewId of -1 means no toggle label is registered, so nothing is updated.
                if (LabelRegistry.toggleViewId != -1) {
                    View floatView2 = EasyFloat.Companion.getFloatView("K2LabelContainer");
                    if (floatView2 != null) {
                        View container2 = (FrameLayout) floatView2.findViewById(2131296824);
                        if (container2 != null) {
                            TextView label2 = (TextView) container2.findViewById(LabelRegistry.toggleViewId);
                            if (label2 != null) {
                                String text;
                                // Value 0 shows a white "Off". Any other value changes the colour,
                                // and the text then depends on total. A total of 2 gives "On -
                                // value". A total above 2 gives a counter over total minus one;
                                // for example, index 1, total 4 and value 7 give "[2/3] 7". A
                                // total below 2 leaves the text empty.
                                if (value == 0) {
                                    label2.setTextColor(container2.getContext().getColor(android.R.color.white));
                                    text = "Off";
                                } else {
                                    label2.setTextColor(container2.getContext().getColor(2131100371));
                                    if (total2 == 2) {
                                        text = "On - " + value;
                                    } else if (total2 > 2) {
                                        text = "[" + (index2 + 1) + "/" + (total2 - 1) + "] " + value;
                                    } else {
                                        text = "";
                                    }
                                }
                                Context context3 = container2.getContext();
                                int padding2 = context3 != null ? (int) ((context3.getResources().getDisplayMetrics().density * 3.0f) + 0.5f) : (int) (3.0f + 0.5f);
                                label2.setText(text);
                                label2.measure(0, 0);
                                int measuredWidth2 = label2.getMeasuredWidth() + (padding2 * 3);
                                int measuredHeight2 = label2.getMeasuredHeight();
                                // Unlike variant 0, the label keeps its current position; only its
                                // size follows the new text.
                                label2.setLayoutParams(new FrameLayout.LayoutParams(measuredWidth2, measuredHeight2, 51));
                            }
                        }
                    }
                }
                return null;
        }
    }
}
