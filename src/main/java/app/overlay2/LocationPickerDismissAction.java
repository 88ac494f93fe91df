/*
 * Closes the EasyFloat window tagged K2LocationPicker when invoked, passing true to dismiss.
 */
package app.overlay2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.lzf.easyfloat.EasyFloat;

public final class LocationPickerDismissAction extends Lambda implements Function0 {
    /**
     * A shared zero-argument instance; it holds no state, so one copy serves every caller.
     */
    public static final LocationPickerDismissAction INSTANCE = new LocationPickerDismissAction(0);

    public LocationPickerDismissAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        EasyFloat.Companion.dismiss("K2LocationPicker", true);
        return Unit.INSTANCE;
    }
}
