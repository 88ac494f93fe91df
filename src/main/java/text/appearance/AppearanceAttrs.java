package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import androidx.appcompat.widget.TintTypedArray;

public abstract class AppearanceAttrs {
    /**
     * Prefers resolving the resource id through ContextCompat. It falls back to the
     * TypedArray's own value when the index is unset, has no resource id, or that lookup returns
     * null.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray values, int index) {
        if (values.hasValue(index)) {
            int resourceId = values.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = ContextCompat.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return values.getColorStateList(index);
    }

    /**
     * Same lookup order as getColorStateList, but the fallback reads through TintTypedArray instead
     * of its raw array.
     */
    public static ColorStateList getTintColorStateList(Context context, TintTypedArray tintTypedArray, int index) {
        TypedArray values = tintTypedArray.getWrappedTypeArray();
        if (values.hasValue(index)) {
            int resourceId = values.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = ContextCompat.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return tintTypedArray.getColorStateList(index);
    }

    /**
     * Same lookup order, for drawables.
     */
    public static Drawable getDrawable(Context context, TypedArray values, int index) {
        if (values.hasValue(index)) {
            int resourceId = values.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = ContextCompat.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return values.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        // A font scale of exactly 1.3 already counts as large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
