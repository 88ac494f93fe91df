/*
 * List entry standing for one TapMode. Two entries with the same mode are equal and hash alike,
 * and toString prints the mode.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.TapMode;

import kotlin.jvm.internal.Intrinsics;

public final class TapModeItem extends TapListItem {
    public final TapMode mode;

    public TapModeItem(TapMode tapMode) {
        // Null modes are rejected, so hashCode and equals can read mode without a null check.
        Intrinsics.checkNotNullParameter(tapMode, "mode");
        this.mode = tapMode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TapModeItem)) {
            return false;
        }
        return this.mode == ((TapModeItem) obj).mode;
    }

    @Override
    public final int hashCode() {
        return this.mode.hashCode();
    }

    @Override
    public final String toString() {
        return "Basic(mode=" + this.mode + ")";
    }
}
