/*
 * Handles the create result for the K2TvModeConfirmation float. On success it records one float
 * creation through ServiceLocator and fits the float using the captured core service as the
 * context.
 */
package app.overlay2;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import app.stats.ServiceLocator;
import com.daldevan.master.CoreService;

public final class TvConfirmationAction extends Lambda implements Function3 {
    public final CoreService $service;

    public TvConfirmationAction(CoreService coreService) {
        super(3);
        this.$service = coreService;
    }

    @Override
    public final Object invoke(Object isCreated, Object msg, Object floatView) {
        boolean created = ((Boolean) isCreated).booleanValue();
        String message = (String) msg;
        View view = (View) floatView;
        // Only the flag is used; the message and view are cast but otherwise ignored, and a failed
        // creation leaves no trace.
        if (!created) {
            return Unit.INSTANCE;
        }
        Object lock = CursorManager.LOCK;
        ServiceLocator.getInstance().onFloatCreated();
        OverlayHelper.fitFloatToScreen(this.$service, "K2TvModeConfirmation");
        return Unit.INSTANCE;
    }
}
