/*
 * Looks up attributes in the context's theme, following references, and turns a missing attribute
 * into null, a default value, or an exception with a readable message.
 */
package text.appearance;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public abstract class ThemeAttrs {
    public static TypedValue resolveThemeAttribute(Context context, int attrRes) {
        TypedValue out = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(attrRes, out, true)) {
            return out;
        }
        return null;
    }

    public static boolean resolveBooleanAttribute(Context context, boolean defaultValue, int attrRes) {
        TypedValue value = resolveThemeAttribute(context, attrRes);
        // Only a boolean-typed value (TypedValue.TYPE_INT_BOOLEAN, 18) is read, with nonzero
        // meaning true; a missing or differently typed value returns defaultValue.
        if (value != null && value.type == 18) {
            return value.data != 0;
        }
        return defaultValue;
    }

    public static TypedValue resolveThemeAttributeOrThrow(Context context, int attrRes, String message) {
        TypedValue value = resolveThemeAttribute(context, attrRes);
        if (value != null) {
            return value;
        }
        // The attribute's resource name fills the second placeholder and message the first.
        String name = context.getResources().getResourceName(attrRes);
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", message, name));
    }
}
