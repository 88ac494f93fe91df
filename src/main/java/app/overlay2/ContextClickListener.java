package app.overlay2;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler that passes the captured view's context and a fixed value to
 * OverlayHelper.showConfirmationDialog. The clicked view itself is not used.
 */
public final class ContextClickListener implements View.OnClickListener {
    public final int mode;
    public final View view;
    public final int value;

    public ContextClickListener(View view, int value, int mode) {
        this.mode = mode;
        this.view = view;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        View view = this.view;
        // Only mode 0 checks the captured view for null
        if (mode == 0) {
            Intrinsics.checkNotNullParameter(view, "$view");
        }
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        OverlayHelper.showConfirmationDialog(context, value);
    }
}
