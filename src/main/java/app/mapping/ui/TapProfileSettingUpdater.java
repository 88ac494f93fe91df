/*
 * Handles two profile settings in one Function1. The constructor fixes the variant: 0 for the
 * sync-release switch and 1 for the mode picker. Target holds a different type for each variant.
 * Both branches refresh the layout's visibility, and the mode branch also rebuilds the editor
 * through the refresh function.
 */
package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.TapMode;
import com.daldevan.base.mapping.key.TapProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class TapProfileSettingUpdater extends Lambda implements Function1 {
    public final int variant;
    public final TapProfile profile;
    // The Tap for the sync switch, the refresh holder for the mode picker
    public final Object target;
    public final View tapLayout;
    public final boolean isMultiProfile;

    public TapProfileSettingUpdater(TapProfile tapProfile, boolean z, Tap tap, View view) {
        super(1);
        // This constructor always makes variant 0, so target is cast to Tap in that branch.
        this.variant = 0;
        this.profile = tapProfile;
        this.isMultiProfile = z;
        this.target = tap;
        this.tapLayout = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                TapProfile tapProfile = this.profile;
                tapProfile.syncReleaseWhileLongPress = booleanValue;
                Tap tap = (Tap) this.target;
                // In single-profile mode, all three timing fields are copied to the Tap so it
                // matches the edited profile. In multi-profile mode the Tap keeps its own values.
                if (!this.isMultiProfile) {
                    tap.interval = tapProfile.interval;
                    tap.duration = tapProfile.duration;
                    tap.syncReleaseWhileLongPress = booleanValue;
                }
                MappingViewHelper.updateTapVisibility(tapProfile, this.tapLayout, this.isMultiProfile);
                return Unit.INSTANCE;
            default:
                TapMode mode = (TapMode) obj;
                Intrinsics.checkNotNullParameter(mode, "mode");
                TapProfile tapProfile2 = this.profile;
                // Picking the current mode again does nothing, which avoids a needless rebuild.
                if (tapProfile2.mode != mode) {
                    tapProfile2.mode = mode;
                    // Visibility is updated before the full rebuild triggered through the refresh
                    // holder.
                    MappingViewHelper.updateTapVisibility(tapProfile2, this.tapLayout, this.isMultiProfile);
                    ((Function0) ((ObjectRef) this.target).element).invoke();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * For variant 1, target must be an ObjectRef whose element field holds a Function0.
     */
    public TapProfileSettingUpdater(TapProfile tapProfile, ObjectRef refreshHolder, View view, boolean z) {
        super(1);
        // Any variant other than 0 takes the default branch and casts target to ObjectRef.
        this.variant = 1;
        this.profile = tapProfile;
        this.target = refreshHolder;
        this.tapLayout = view;
        this.isMultiProfile = z;
    }
}
