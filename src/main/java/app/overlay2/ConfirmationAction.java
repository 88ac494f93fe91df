package app.overlay2;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import app.stats.ServiceLocator;

/**
 * Create-result handler for the confirmation float. Creation is recorded and the float is fitted to
 * the screen only if the float was actually created.
 */
public final class ConfirmationAction extends Lambda implements Function3 {
    public final Context $context;

    public ConfirmationAction(Context context) {
        super(3);
        this.$context = context;
    }

    @Override
    public final Object invoke(Object isCreated, Object msg, Object floatView) {
        boolean created = ((Boolean) isCreated).booleanValue();
        String message = (String) msg;
        View view = (View) floatView;
        // A failed creation exits here, so nothing is recorded for a float that never appeared.
        if (!created) {
            return Unit.INSTANCE;
        }
        Object lock = CursorManager.LOCK;
        ServiceLocator.getInstance().onFloatCreated();
        OverlayHelper.fitFloatToScreen(this.$context, "K2Confirmation");
        return Unit.INSTANCE;
    }
}
