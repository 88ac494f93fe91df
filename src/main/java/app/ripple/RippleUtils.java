/*
 * Static helpers for ripple colors. createRippleColorStateList samples a source ColorStateList in
 * three state sets and boosts each alpha through getColorWithRippleAlpha. sanitizeRippleColor
 * turns null into transparent and only logs a warning otherwise. hasEnabledAndActiveState tests a
 * state array. Only constant state arrays and a log tag are kept.
 */
package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public abstract class RippleUtils {
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_FOCUSED = {android.R.attr.state_focused};

    public static final int[] STATE_SELECTED_PRESSED = {android.R.attr.state_selected, android.R.attr.state_pressed};

    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    public static final int[] STATE_ENABLED_PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};

    public static final String TAG = RippleUtils.class.getSimpleName();

    public static ColorStateList createRippleColorStateList(ColorStateList rippleColor) {
        // ColorStateList takes the first matching spec and StateSet.NOTHING matches any state, so
        // it must stay last as the fallback. A selected view gets the selected-pressed color even
        // when not pressed, a focused view gets the focused color, and every other view gets the
        // pressed color.
        int[][] states = new int[3][];
        int[] colors = new int[3];

        states[0] = STATE_SELECTED;
        colors[0] = getColorWithRippleAlpha(rippleColor, STATE_SELECTED_PRESSED);
        
        states[1] = STATE_FOCUSED;
        colors[1] = getColorWithRippleAlpha(rippleColor, STATE_FOCUSED);
        
        states[2] = StateSet.NOTHING;
        colors[2] = getColorWithRippleAlpha(rippleColor, STATE_PRESSED);
        
        return new ColorStateList(states, colors);
    }

    // Doubles the alpha of the color for the given state, capped at fully opaque.
    public static int getColorWithRippleAlpha(ColorStateList rippleColor, int[] stateSet) {
        int baseColor = (rippleColor != null) ? rippleColor.getColorForState(stateSet, rippleColor.getDefaultColor()) : Color.TRANSPARENT;
        
        int alpha = Color.alpha(baseColor);
        // Example: alpha 64 becomes 128, and alpha 200 gives 400, which is capped at 255; a null
        // list yields transparent, whose alpha 0 stays 0.
        int rippleAlpha = Math.min(2 * alpha, 255);
        
        return ColorUtils.setAlphaComponent(baseColor, rippleAlpha);
    }

    public static ColorStateList sanitizeRippleColor(ColorStateList rippleColor) {
        if (rippleColor == null) return ColorStateList.valueOf(Color.TRANSPARENT);

        // The warning is logged only on SDK 27 or lower, when the default color is fully
        // transparent but the enabled-pressed color is not; the list comes back unchanged either
        // way.
        if (Build.VERSION.SDK_INT <= 27 && Color.alpha(rippleColor.getDefaultColor()) == 0 && Color.alpha(rippleColor.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
            Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
        }

        return rippleColor;
    }

    public static boolean hasEnabledAndActiveState(int[] stateSet) {
        boolean enabled = false;
        boolean activated = false;
        
        // True only if state_enabled appears with at least one of focused, pressed or hovered:
        // {enabled, pressed} gives true, while {pressed} alone or an empty array gives false.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                activated = true;
            }
        }
        
        return enabled && activated;
    }
}
