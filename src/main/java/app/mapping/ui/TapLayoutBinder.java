/*
 * The rows, the add button and the settings it binds all share one selection IntRef and one
 * refresh ObjectRef. A click, removal, addition or mode change therefore updates the shared index
 * and calls refreshHolder.element, which rebuilds the editor from that index. Bad indices are
 * reset to 0 during the rebuild. Every invoke clears its containers first, so repeated calls do
 * not stack views.
 */
package app.mapping.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.overlay2.MappingLabelFunction;
import app.overlay2.MappingViewBinder;
import app.overlay2.OverlayHelper;

import com.google.android.material.button.MaterialButton;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.TapMode;
import com.daldevan.base.mapping.key.TapProfile;
import com.daldevan.master.R;
import com.lzf.easyfloat.utils.InputMethodUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

/**
 * Rebuilds the tap editor on each call. It shows or hides the multi-profile section, redraws the
 * profile rows, picks the current profile and inflates its settings. The listeners it installs
 * invoke refreshHolder.element after structural changes.
 */
public final class TapLayoutBinder extends Lambda implements Function0 {
    /**
     * May be null and is null-checked before its visibility is set.
     */
    public final LinearLayout multiProfileSection;
    public final Tap tap;
    /**
     * Holds the settings view of the current profile and is styled as a card only in multi-profile
     * mode.
     */
    public final LinearLayout profileContainer;
    public final LinearLayout profileList;
    /**
     * May be null. It is shown only while there are fewer than four profiles.
     */
    public final MaterialButton addProfileButton;
    /**
     * Can arrive out of range, for example after a removal. It is reset below before it is used to
     * index the list.
     */
    public final IntRef selectedIndex;
    public final ObjectRef refreshHolder;
    public final View rootView;
    /**
     * Used only in single-profile mode and must be non-null then.
     */
    public final TapProfile singleProfile;

    public TapLayoutBinder(LinearLayout linearLayout, Tap tap, LinearLayout linearLayout2, LinearLayout linearLayout3, MaterialButton materialButton, IntRef intRef, ObjectRef refreshHolder, View view, TapProfile tapProfile) {
        super(0);
        this.multiProfileSection = linearLayout;
        this.tap = tap;
        this.profileContainer = linearLayout2;
        this.profileList = linearLayout3;
        this.addProfileButton = materialButton;
        this.selectedIndex = intRef;
        this.refreshHolder = refreshHolder;
        this.rootView = view;
        this.singleProfile = tapProfile;
    }

    @Override
    public final Object invoke() {
        TapProfile currentProfile;
        final TapProfile tapProfile = this.singleProfile;
        final IntRef intRef = this.selectedIndex;
        final Tap tap = this.tap;
        final ObjectRef refreshHolder = this.refreshHolder;
        LinearLayout linearLayout = this.profileList;
        final View view = this.rootView;
        LinearLayout linearLayout2 = this.profileContainer;
        LinearLayout linearLayout3 = this.multiProfileSection;
        if (linearLayout3 != null) {
            linearLayout3.setVisibility(tap.isMultiProfile ? View.VISIBLE : View.GONE);
        }
        if (tap.isMultiProfile) {
            Context context = linearLayout2.getContext();
            linearLayout2.setBackgroundResource(R.drawable.k2_bg_card_tonal);
            // Pads the card by 12, 4, 12 and 8 dp on the left, top, right and bottom.
            linearLayout2.setPadding(OverlayHelper.dpToPx(context, 12), OverlayHelper.dpToPx(context, 4), OverlayHelper.dpToPx(context, 12), OverlayHelper.dpToPx(context, 8));
        } else {
            // Resource 0 clears the card background set in multi-profile mode.
            linearLayout2.setBackgroundResource(0);
            linearLayout2.setPadding(0, 0, 0, 0);
        }
        // Clearing first keeps rows from piling up across rebuilds.
        linearLayout.removeAllViews();
        if (tap.isMultiProfile) {
            Context context2 = linearLayout.getContext();
            LayoutInflater inflater = LayoutInflater.from(context2);
            // Removal is enabled only with three or more profiles. With two profiles, the dimmed
            // buttons show the limit snackbar instead.
            boolean z = tap.profiles.size() > 2;
            int i2 = 0;
            for (TapProfile tapProfile2 : tap.profiles) {
                int i3 = i2 + 1;
                // Throws if the running index has wrapped past Integer.MAX_VALUE.
                if (i2 < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                TapProfile profile = tapProfile2;
                View inflate = inflater.inflate(R.layout.k2_mapping_tap_item_profile, linearLayout, false);
                // The selected row gets the active background at full opacity; the other rows get
                // 0.7.
                boolean z2 = i2 == intRef.element;
                inflate.setBackgroundResource(z2 ? R.drawable.k2_tap_profile_item_bg_active : R.drawable.k2_tap_profile_item_bg_inactive);
                inflate.setAlpha(z2 ? 1.0f : 0.7f);
                // Each row listener gets its own index by value, so a later list change does not
                // change the index it selects.
                inflate.setOnClickListener(new TapProfileSelectClickListener(intRef, i2, refreshHolder));
                TextView textView = (TextView) inflate.findViewById(R.id.k2_profile_name);
                Intrinsics.checkNotNull(context2);
                Intrinsics.checkNotNull(profile);
                String str = profile.name;
                // A blank name falls back to the label of the profile's mode.
                if (StringsKt.isBlank(str)) {
                    str = MappingViewBinder.getTapModeName(context2, profile.mode);
                }
                textView.setText(str);
                TextView textView2 = (TextView) inflate.findViewById(R.id.k2_profile_remove_btn);
                textView2.setAlpha(z ? 1.0f : 0.3f);
                textView2.setOnClickListener(new ProfileRemoveClickListener(z, view, context2, tap, i2, intRef, refreshHolder));
                linearLayout.addView(inflate);
                i2 = i3;
            }
            MaterialButton materialButton = this.addProfileButton;
            if (materialButton != null) {
                // Hides the add button once four or more profiles exist.
                materialButton.setVisibility(tap.profiles.size() < 4 ? View.VISIBLE : View.GONE);
            }
            if (materialButton != null) {
                materialButton.setOnClickListener(new TapProfileAddClickListener(tap, view, context2, intRef, refreshHolder));
            }
        }
        if (!tap.isMultiProfile) {
            Intrinsics.checkNotNull(tapProfile);
            currentProfile = tapProfile;
        } else {
            // With an index of -1, or one at or past the size, the selection resets to 0. This
            // needs a non-empty profile list.
            int i4 = intRef.element;
            if (i4 >= 0 && i4 < tap.profiles.size()) {
                currentProfile = tap.profiles.get(intRef.element);
                Intrinsics.checkNotNull(currentProfile);
            } else {
                intRef.element = 0;
                TapProfile tapProfile3 = tap.profiles.get(0);
                Intrinsics.checkNotNull(tapProfile3);
                currentProfile = tapProfile3;
            }
        }
        // Rebuilds the settings view of the current profile from scratch, so the listeners below
        // go onto new views each time.
        linearLayout2.removeAllViews();
        View inflate2 = LayoutInflater.from(linearLayout2.getContext()).inflate(R.layout.k2_mapping_tap_profile_layout, linearLayout2, false);
        linearLayout2.addView(inflate2);
        boolean z3 = tap.isMultiProfile;
        Intrinsics.checkNotNull(inflate2);
        // The interval and duration seek bars both run from 10 to 5000.
        MappingViewBinder.bindIntSeekBar(inflate2, R.id.k2_mapping_sig_tap_interval, R.id.k2_mapping_tap_interval_seekbar, 10, 5000, currentProfile.interval, new TapProfileTimingUpdater(currentProfile, z3, tap, 0));
        MappingViewBinder.bindIntSeekBar(inflate2, R.id.k2_mapping_sig_tap_duration, R.id.k2_mapping_tap_duration_seekbar, 10, 5000, currentProfile.duration, new TapProfileTimingUpdater(currentProfile, z3, tap, 1));
        MappingViewBinder.bindSwitch(inflate2, R.id.k2_mapping_swt_tap_sync, currentProfile.syncReleaseWhileLongPress, new TapProfileSettingUpdater(currentProfile, z3, tap, inflate2));
        // The mode picker and name field are bound only in multi-profile mode.
        if (z3) {
            MappingViewBinder.bindValuePicker(inflate2, R.id.k2_mapping_sig_tap_mode, R.id.k2_mapping_tap_mode_btn, TapMode.values(), currentProfile.mode.ordinal(), new MappingLabelFunction(inflate2, 20), new TapProfileSettingUpdater(currentProfile, refreshHolder, inflate2, z3));
            EditText editText = (EditText) inflate2.findViewById(R.id.k2_profile_name_edit);
            if (editText != null) {
                editText.setText(currentProfile.name);
                // The watcher goes onto the newly inflated field, so watchers do not accumulate
                // across rebuilds.
                editText.addTextChangedListener(new ProfileNameWatcher(currentProfile, linearLayout, tap));
                InputMethodUtils.INSTANCE.initInputMethod(editText, "K2MappingAttributes");
            }
        }
        // Runs after all bindings so visibility matches the profile's current mode.
        MappingViewHelper.updateTapVisibility(currentProfile, inflate2, z3);
        return Unit.INSTANCE;
    }
}
