package app.mapping.ui;

import android.content.Context;
import android.view.View;

import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.TapMode;
import com.daldevan.base.mapping.key.TapProfile;

import java.util.List;

import app.core.SnackbarUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * The add-profile button of a multi-profile tap (the tap branch of MultiActionClickListener on its
 * own): adds a profile after the last one, selects it and rebuilds the profile layout. At most 4
 * profiles per tap; at the limit a snackbar says so and nothing is added.
 */
public final class TapProfileAddClickListener implements View.OnClickListener {
    public final Tap tap;
    public final View anchorView;
    public final Context context;
    public final IntRef selectedIndex;
    public final ObjectRef refreshHolder;

    public TapProfileAddClickListener(Tap tap, View anchorView, Context context, IntRef selectedIndex, ObjectRef refreshHolder) {
        this.tap = tap;
        this.anchorView = anchorView;
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.refreshHolder = refreshHolder;
    }

    @Override
    public void onClick(View view) {
        Tap tap = this.tap;
        if (tap.profiles.size() >= 4) {
            String string = this.context.getString(2131887068, 4);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            SnackbarUtils.showSnackbar(string, this.anchorView);
            return;
        }
        List<TapProfile> list = tap.profiles;
        // Assumes at least one profile exists; an empty list throws here.
        TapProfile last = list.get(list.size() - 1);
        // The new profile flips the mode, Interval to Sync and anything else to Interval, and
        // copies the last profile's timing.
        TapMode tapMode = last.mode == TapMode.Interval ? TapMode.Sync : TapMode.Interval;
        TapProfile tapProfile = new TapProfile(tapMode);
        tapProfile.interval = last.interval;
        tapProfile.duration = last.duration;
        tapProfile.syncReleaseWhileLongPress = last.syncReleaseWhileLongPress;
        tap.profiles.add(tapProfile);
        // The new profile becomes the selection before the layout refresh.
        this.selectedIndex.element = tap.profiles.size() - 1;
        Object refreshLayout = this.refreshHolder.element;
        // An unset refreshLayout always throws; the added profile stays in the list.
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }
        ((Function0) refreshLayout).invoke();
    }
}
