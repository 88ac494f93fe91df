/*
 * Layout parameters that add per-child flags and numbers (wrapContent, order, span, stretch,
 * autoHide, locked) to the base type. Each of the three constructors only passes its arguments to
 * the matching base constructor.
 */
package app.ui.keymap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PanelLayoutParams extends PanelLayoutParamsBase {

    public boolean wrapContent;
    public int order;
    public int span;
    public boolean stretch;
    public boolean autoHide;
    public boolean locked;

    public PanelLayoutParams(int width, int height) {
        super(width, height);
    }

    public PanelLayoutParams(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PanelLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }
}
