package app.mapping.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Click on one tap profile row: selects that profile and rebuilds the profile layout (the
 * profile-row branch of MultiActionClickListener2, kind 2, on its own). A click on the profile
 * already selected does nothing.
 */
public final class TapProfileSelectClickListener implements View.OnClickListener {
    public final IntRef selectedIndex;
    public final int index;
    public final ObjectRef refreshHolder;

    public TapProfileSelectClickListener(IntRef selectedIndex, int index, ObjectRef refreshHolder) {
        this.selectedIndex = selectedIndex;
        this.index = index;
        this.refreshHolder = refreshHolder;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.selectedIndex, "$selectedProfileIndex");
        Intrinsics.checkNotNullParameter(this.refreshHolder, "$refreshLayout");
        // Refresh only when another profile was picked
        if (this.selectedIndex.element != this.index) {
            this.selectedIndex.element = this.index;
            // The refresh callback is filled in after this listener is built. If it is still
            // null on click, an exception is thrown.
            Object refresh = this.refreshHolder.element;
            if (refresh == null) {
                Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                throw null;
            }
            ((Function0) refresh).invoke();
        }
    }
}
