/*
 * Dialog button handler for VipActivity with two actions chosen by kind. Kind 0 opens the mall URL
 * from the session's init data. Any other kind dismisses the dialog, then starts SignInActivity
 * when no user is loaded, or calls showSnDialog otherwise.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.content.Intent;

import app.account.ResolutionStateViewModel;
import app.account.SessionStore;
import app.core.SettingsLauncherState;
import app.core.SupportUtils;

import java.util.concurrent.ExecutorService;

public final class VipDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final VipActivity activity;

    public VipDialogClickListener(VipActivity vipActivity, int i) {
        this.kind = i;
        this.activity = vipActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        VipActivity vipActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i2 = VipActivity.NO_FLAGS;
                U5.j_2.e(vipActivity, "this$0");
                ExecutorService executorService = SettingsLauncherState.executor;
                // The URL is read from SessionStore at click time, not when the dialog was built.
                SupportUtils.openUrl(vipActivity, SessionStore.getInitData(vipActivity).getSnMall());
                return;
            default:
                int i3 = VipActivity.NO_FLAGS;
                U5.j_2.e(vipActivity, "this$0");
                // Dismissed before branching, so the dialog closes on both paths.
                dialogInterface.dismiss();
                // viewModel is late-initialized; if it is still null, the click throws naming
                // viewModel.
                ResolutionStateViewModel resolutionStateViewModel = vipActivity.viewModel;
                if (resolutionStateViewModel == null) {
                    U5.j_2.j("viewModel");
                    throw null;
                }
                // Not signed in yet: go to sign-in first
                if (resolutionStateViewModel.userHolder.liveData.getValue() == null) {
                    vipActivity.startActivity(new Intent(vipActivity, (Class<?>) SignInActivity.class));
                    return;
                } else {
                    vipActivity.showSnDialog();
                    return;
                }
        }
    }
}
