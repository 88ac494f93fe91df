/*
 * Handles the creation result of the mapping-type float, which is called with a success flag, a
 * message and the created view. Only on success does it flush the ServiceLocator instance and
 * refit the float tagged "K2ChangeMappingType" to the screen.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import app.stats.ServiceLocator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ChangeMappingTypeAction extends Lambda implements Function3 {
    public final Context $ctx;

    public ChangeMappingTypeAction(Context context) {
        super(3);
        this.$ctx = context;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = (Boolean) obj;
        String str = (String) obj2;
        View view = (View) obj3;
        if (booleanValue) {
            ServiceLocator.getInstance().flush();
            OverlayHelper.fitFloatToScreen(this.$ctx, "K2ChangeMappingType");
        }
        return Unit.INSTANCE;
    }
}
