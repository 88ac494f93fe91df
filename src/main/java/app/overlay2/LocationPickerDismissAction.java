package app.overlay2;

import com.lzf.easyfloat.EasyFloat;

public final class LocationPickerDismissAction extends U5.k_2 implements T5.a_2 {
    public static final LocationPickerDismissAction INSTANCE = new LocationPickerDismissAction(0);

    public LocationPickerDismissAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        // The tag must match the one the location picker float was shown with, or nothing is
        // closed.
        EasyFloat.Companion.dismiss("K2LocationPicker", true);
        return G5.l.a;
    }
}
