package app.overlay2;

import android.view.View;
import android.widget.TextView;

/**
 * Text helpers for views inside a float window.
 */
public final class FloatViewTexts {
    private FloatViewTexts() {
    }

    /**
     * Sets the string resource as the text of the TextView with the given id; nothing happens
     * when the float has no such view.
     */
    public static void setText(View root, int viewId, int stringResId) {
        TextView textView = (TextView) root.findViewById(viewId);
        if (textView != null) {
            textView.setText(stringResId);
        }
    }
}
