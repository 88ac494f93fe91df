/*
 * Wraps a deferred action for the VIP screen that runs with no arguments and acts on the stored
 * activity and string. It either opens the string as a link or checks it as an order through the
 * activity's view model.
 */
package com.daldevan.master;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import app.account.ApiViewModel;
import app.core.SettingsLauncherState;
import app.core.DialogUtils;

/**
 * No-argument callback. Kind 0 opens value as a URL; any other kind submits value to checkOrder.
 */
public final class VipActionCallback extends Lambda implements Function0 {
    public final int kind;
    public final VipActivity activity;
    public final String value;

    public VipActionCallback(VipActivity vipActivity, String str, int i) {
        // Arity 0, matching Function0.
        super(0);
        this.kind = i;
        this.activity = vipActivity;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        String str = this.value;
        VipActivity vipActivity = this.activity;
        switch (this.kind) {
            case 0:
                ExecutorService executorService = SettingsLauncherState.executor;
                DialogUtils.openUrl(vipActivity, str);
                return unit;
            default:
                // If apiViewModel is still null, invoke throws
                // UninitializedPropertyAccessException instead of submitting the order.
                ApiViewModel membershipViewModel = vipActivity.apiViewModel;
                if (membershipViewModel != null) {
                    membershipViewModel.checkOrder(vipActivity, str);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                throw null;
        }
    }
}
