/*
 * Handles the two VIP dialog buttons. Kind 0 opens the SN shop address taken from the session's
 * init data. Any other kind closes the dialog, then sends a signed-out user to SignInActivity or
 * opens the SN dialog for a signed-in one.
 */
package com.daldevan.master;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

import helpers.AppExecutors;
import app.core.DialogUtils;
import kotlin.jvm.internal.Intrinsics;
import app.account.SessionStore;
import app.account.SettingsViewModel;

public final class VipDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final VipActivity activity;

    public VipDialogListener(VipActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VipActivity vipActivity = this.activity;
        switch (kind) {
            case 0: {
                int marker = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                ExecutorService executor = AppExecutors.executor;
                DialogUtils.openUrl(vipActivity, SessionStore.getInitData(vipActivity).getSnMall());
                break;
            }
            default: {
                int marker = VipActivity.DEFAULT_RESULT;
                Intrinsics.checkNotNullParameter(vipActivity, "this$0");
                // The dialog is dismissed first, so it is already gone when sign-in or the SN
                // dialog opens.
                dialog.dismiss();
                SettingsViewModel viewModel = vipActivity.viewModel;
                // Throws if VipActivity's billingViewModel was never assigned.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // A null user value counts as signed out; any non-null value leads to the SN
                // dialog.
                if (viewModel.accountState.user.getValue() == null) {
                    vipActivity.startActivity(new Intent(vipActivity, SignInActivity.class));
                } else {
                    vipActivity.showSnDialog();
                }
                break;
            }
        }
    }
}
