/*
 * Reacts to a pick in the tap mode list. A TapModeItem puts the Tap into single-profile mode and
 * sets its mode and the single profile's mode. MultiProfileItem turns on multi-profile mode, tops
 * the list up to two profiles and selects the first one. Structural changes call the function in
 * refreshHolder to rebuild the editor.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.TapMode;
import com.daldevan.base.mapping.key.TapProfile;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class TapItemSelectionHandler extends Lambda implements Function1 {
    public final Tap tap;
    public final TapProfile profile;
    public final ObjectRef refreshHolder;
    public final IntRef selectedIndex;

    public TapItemSelectionHandler(Tap tap, TapProfile tapProfile, ObjectRef refreshHolder, IntRef intRef) {
        super(1);
        this.tap = tap;
        this.profile = tapProfile;
        this.refreshHolder = refreshHolder;
        this.selectedIndex = intRef;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z;
        TapListItem item = (TapListItem) obj;
        Intrinsics.checkNotNullParameter(item, "item");
        boolean z2 = item instanceof TapModeItem;
        ObjectRef refreshHolder = this.refreshHolder;
        Tap tap = this.tap;
        if (z2) {
            // True when the pick repeats the current single-profile mode; that case skips the
            // rebuild.
            boolean z4 = !tap.isMultiProfile && tap.mode == ((TapModeItem) item).mode;
            tap.isMultiProfile = false;
            tap.mode = ((TapModeItem) item).mode;
            this.profile.mode = ((TapModeItem) item).mode;
            if (!z4) {
                ((Function0) refreshHolder.element).invoke();
            }
        } else if (item.equals(MultiProfileItem.instance) && !tap.isMultiProfile) {
            // Only reached when the Tap is not already multi-profile, so picking that entry again
            // does nothing.
            tap.isMultiProfile = true;
            if (tap.profiles == null) {
                tap.profiles = new ArrayList();
            }
            // The get(0) below needs at least one profile in the list after this call.
            tap.upgradeFromOldData();
            // Adds a second profile whose mode differs from the first: Interval first gets Sync,
            // and any other first mode gets Interval.
            if (tap.profiles.size() < 2) {
                TapMode tapMode = TapMode.Interval;
                TapProfile tapProfile = tap.profiles.get(0);
                if (tapProfile.mode == tapMode) {
                    z = true;
                } else {
                    z = false;
                }
                tap.profiles.add(new TapProfile(z ? TapMode.Sync : tapMode));
            }
            // Restarts the selection at the first profile before the rebuild reads it.
            this.selectedIndex.element = 0;
            ((Function0) refreshHolder.element).invoke();
        }
        return Unit.INSTANCE;
    }
}
