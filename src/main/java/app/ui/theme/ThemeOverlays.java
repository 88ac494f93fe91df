/*
 * Wraps a context in a ContextThemeWrapper when the view attributes name a theme overlay that the
 * context does not already carry. It then layers any theme set in the same attributes on top.
 * Callers get back either the original context or the new wrapper, and should inflate with the
 * returned value.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlays {

    /**
     * Index 0 is android:theme and index 1 is an app attribute. The getResourceId calls below read
     * them by these positions, so the order matters.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, 2130969823};
    public static final int[] overlayAttrs = {2130969377};

    /**
     * Determines the theme of a context and creates a theme wrapper if needed.
     */
    public static Context obtainThemeWrapper(Context context, AttributeSet attrs, int defAttrStyle, int defAttrStyleResource) {

        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, overlayAttrs, defAttrStyle, defAttrStyleResource);

        // A result of 0 means no overlay was set, and the context is returned unchanged.
        int overlay = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();

        // A context already wrapped with the same overlay is returned unchanged
        boolean applyWrapper = true;

        // Only a ContextThemeWrapper carries the overlay it was built with.
        if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper themeContextWrapper = (ContextThemeWrapper) context;
            // Example: a wrapper built with the same overlay id gives false here and is returned
            // as it is.
            applyWrapper = themeContextWrapper.getThemeResId() != overlay;
        }
        if (overlay != 0 && applyWrapper) {

            ContextThemeWrapper themeContextWrapper = new ContextThemeWrapper(context, overlay);

            // This lookup passes no default style arguments, unlike the overlay lookup above.
            obtainStyledAttributes = context.obtainStyledAttributes(attrs, themeAttrs);
            int i = obtainStyledAttributes.getResourceId(0, 0);
            int j = obtainStyledAttributes.getResourceId(1, 0);
            obtainStyledAttributes.recycle();

            // android:theme wins over the app attribute when both are set: a nonzero i replaces j.
            if (i != 0) {
                j = i;
            }
            if (j != 0) {
                // Passing force true lets this style override values the overlay has already set.
                themeContextWrapper.getTheme().applyStyle(j, true);
            }
            context = themeContextWrapper;

        }

        return context;
    }
}
