/*
 * Handles a click on a profile row's remove button. When removal is allowed, it deletes the
 * profile at its fixed index and clamps the shared selection index into the shortened list. It
 * then calls the refresh function in refreshHolder so the editor is rebuilt. When removal is not
 * allowed, it only shows the profile-limit snackbar.
 */
package app.mapping.ui;

import android.content.Context;
import android.view.View;

import app.core.SettingsLauncherState;
import app.core.SnackbarUtils;

import com.daldevan.base.mapping.key.Tap;
import com.daldevan.master.R;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ProfileRemoveClickListener implements View.OnClickListener {
    public final IntRef selectedIndex;
    public final ObjectRef refreshHolder;
    public final Tap tap;
    /**
     * TapLayoutBinder passes true only when the tap has more than two profiles.
     */
    public final boolean canRemove;
    public final int index;
    public final View anchorView;
    public final Context context;

    public ProfileRemoveClickListener(boolean z, View view, Context context, Tap tap, int i, IntRef intRef, ObjectRef refreshHolder) {
        this.canRemove = z;
        this.anchorView = view;
        this.context = context;
        this.tap = tap;
        this.index = i;
        this.selectedIndex = intRef;
        this.refreshHolder = refreshHolder;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.anchorView;
        Tap tap = this.tap;
        IntRef intRef = this.selectedIndex;
        ObjectRef refreshHolder = this.refreshHolder;
        if (!this.canRemove) {
            ExecutorService executorService = SettingsLauncherState.executor;
            // Formats the limit message with 2 and anchors the snackbar on the editor's root view.
            SnackbarUtils.showSnackbar(this.context.getString(R.string.mapping_limit_profile, 2), view2);
            return;
        }
        // Removes by int position, the row's index at the time the list was drawn.
        tap.profiles.remove(this.index);
        // Keeps the selection in range: with three profiles and selection 2, any removal leaves
        // two profiles, so the selection becomes 1.
        if (intRef.element >= tap.profiles.size()) {
            intRef.element = tap.profiles.size() - 1;
        }
        ((Function0) refreshHolder.element).invoke();
    }
}
