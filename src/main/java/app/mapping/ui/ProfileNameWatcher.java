/*
 * Watches a text field holding a tap profile's name. After each edit it trims the text and stores
 * it on the TapProfile. When the Tap has several profiles and a label container was given, it also
 * rewrites every profile label in that container. Labels are matched to profiles by position, so
 * the container's children must be in the same order as tap.profiles. Only afterTextChanged does
 * work; the other two callbacks are empty because TextWatcher requires them.
 */
package app.mapping.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.TapMode;
import com.daldevan.base.mapping.key.TapProfile;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.overlay2.MappingViewBinder;

public final class ProfileNameWatcher implements TextWatcher {
    /**
     * May be null, in which case only the name is saved and no labels are refreshed.
     */
    public final LinearLayout container;
    public final TapProfile profile;
    public final Tap tap;

    public ProfileNameWatcher(TapProfile tapProfile, LinearLayout linearLayout, Tap tap2) {
        this.profile = tapProfile;
        this.container = linearLayout;
        this.tap = tap2;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String string;
        TapProfile tapProfile = this.profile;
        // A null Editable yields an empty name. Otherwise surrounding whitespace is dropped, so "
        // Fire " is stored as "Fire" and a spaces-only entry as an empty string.
        if (editable == null || (string = editable.toString()) == null || (string = StringsKt.trim(string).toString()) == null) {
            string = "";
        }
        tapProfile.name = string;
        LinearLayout linearLayout = this.container;
        if (linearLayout != null) {
            Tap tap2 = this.tap;
            if (tap2.isMultiProfile) {
                // Refresh the profile labels; blank names fall back to the mode name
                Context context = linearLayout.getContext();
                List<TapProfile> profiles = tap2.profiles;
                Intrinsics.checkNotNullExpressionValue(profiles, "profiles");
                int i = 0;
                for (Object obj : profiles) {
                    int i2 = i + 1;
                    TextView textView = null;
                    // Guards against the index overflowing past Integer.MAX_VALUE items.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    TapProfile tapProfile2 = (TapProfile) obj;
                    // A profile with no matching child, or a child without the label view, is
                    // skipped instead of failing.
                    View childAt = linearLayout.getChildAt(i);
                    if (childAt != null) {
                        textView = (TextView) childAt.findViewById(2131297349);
                    }
                    if (textView != null) {
                        Intrinsics.checkNotNull(context);
                        Intrinsics.checkNotNull(tapProfile2);
                        String str = tapProfile2.name;
                        if (StringsKt.isBlank(str)) {
                            TapMode tapMode = tapProfile2.mode;
                            Intrinsics.checkNotNullExpressionValue(tapMode, "mode");
                            str = MappingViewBinder.getTapModeName(context, tapMode);
                        }
                        textView.setText(str);
                    }
                    i = i2;
                }
            }
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
