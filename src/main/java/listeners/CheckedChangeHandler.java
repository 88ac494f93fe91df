package listeners;

import android.widget.CompoundButton;

import com.daldevan.base.mapping.key.Moba;

/**
 * Switch listener of the mapping panels. Kind 3, the only one used, copies the checked state into
 * a Moba's root cast flag.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckedChangeHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ((Moba) this.target).isRootCast = z;
    }
}
