/*
 * Three-argument create-result callback that receives a success flag, a message and the float's
 * view; only the flag decides anything, and the captured context is what the screen-fitting step
 * uses.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import app.stats.ServiceLocator;

/**
 * Create-result handler that records the float's creation and fits K2Confirmation to the screen,
 * but only when creation succeeded.
 */
public final class ConfirmationActionCopy extends Lambda implements Function3 {
    public final Context $context;

    public ConfirmationActionCopy(Context context) {
        super(3);
        this.$context = context;
    }

    @Override
    public final Object invoke(Object isCreated, Object msg, Object floatView) {
        // The first argument must be a Boolean; a null or any other type throws during the cast or
        // unboxing.
        boolean created = ((Boolean) isCreated).booleanValue();
        String message = (String) msg;
        View view = (View) floatView;
        if (!created) {
            return Unit.INSTANCE;
        }
        Object lock = CursorManager.LOCK;
        ServiceLocator.getInstance().onFloatCreated();
        OverlayHelper.fitFloatToScreen(this.$context, "K2Confirmation");
        return Unit.INSTANCE;
    }
}
