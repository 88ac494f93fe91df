/*
 * Writes a tap profile's interval (variant 0) or duration (any other variant) from a seek bar
 * value. In single-profile mode, each write copies interval, duration and the sync-release flag
 * from the profile onto the Tap, so the Tap matches the profile.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.TapProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TapProfileTimingUpdater extends Lambda implements Function1 {
    public final int variant;
    public final TapProfile profile;
    public final Tap tap;
    /**
     * Fixed at construction from the Tap's state when the editor was built.
     */
    public final boolean isMultiProfile;

    public TapProfileTimingUpdater(TapProfile tapProfile, boolean z, Tap tap, int i) {
        super(1);
        this.variant = i;
        this.profile = tapProfile;
        this.isMultiProfile = z;
        this.tap = tap;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                int intValue = ((Number) obj).intValue();
                TapProfile tapProfile = this.profile;
                tapProfile.interval = intValue;
                // All three fields are copied, not just the one changed, so the Tap matches the
                // profile after any single edit.
                if (!this.isMultiProfile) {
                    Tap tap = this.tap;
                    tap.interval = tapProfile.interval;
                    tap.duration = tapProfile.duration;
                    tap.syncReleaseWhileLongPress = tapProfile.syncReleaseWhileLongPress;
                }
                return Unit.INSTANCE;
            // Any variant other than 0 sets the duration.
            default:
                int intValue2 = ((Number) obj).intValue();
                TapProfile tapProfile2 = this.profile;
                // The value is stored as given; its 10 to 5000 range comes from the seek bar it is
                // bound to.
                tapProfile2.duration = intValue2;
                if (!this.isMultiProfile) {
                    Tap tap2 = this.tap;
                    tap2.interval = tapProfile2.interval;
                    tap2.duration = tapProfile2.duration;
                    tap2.syncReleaseWhileLongPress = tapProfile2.syncReleaseWhileLongPress;
                }
                return Unit.INSTANCE;
        }
    }
}
