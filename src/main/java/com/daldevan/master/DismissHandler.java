/*
 * Runs one of two cleanups when a dialog is dismissed, chosen by kind, after casting the target
 * and payload to the types that kind expects. Kind 0 passes a mapping observer to the settings
 * activity's view model. Any other kind resets a connection activity's input state and then closes
 * the given dialog.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import app.account.ResolutionViewModel;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object payload;
    public final BaseActivity target;

    public DismissHandler(BaseActivity baseActivity, Object payload, int i) {
        this.kind = i;
        this.target = baseActivity;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object payload = this.payload;
        BaseActivity baseActivity = this.target;
        // If kind does not match the runtime types of the target and payload, the cast throws a
        // ClassCastException.
        switch (i) {
            case 0:
                AppDetailSettingsActivity appDetailSettingsActivity = (AppDetailSettingsActivity) baseActivity;
                MappingListObserver mappingListObserver = (MappingListObserver) payload;
                ResolutionViewModel resolutionViewModel = appDetailSettingsActivity.mappingViewModel;
                if (resolutionViewModel != null) {
                    resolutionViewModel.liveData.j(mappingListObserver);
                    return;
                } else {
                    // mappingViewModel is late-initialized, so a dismiss that happens before it is
                    // set throws here rather than skipping the observer.
                    Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                    throw null;
                }
            default:
                ConnectionActivity connectionActivity = (ConnectionActivity) baseActivity;
                // The input value and both flags are cleared before dismissDialogSafely runs, so
                // that call already sees the idle state.
                connectionActivity.valueInput = null;
                connectionActivity.inputLocked = false;
                connectionActivity.suppressTextWatcher = false;
                connectionActivity.dismissDialogSafely((Dialog) payload);
                return;
        }
    }
}
