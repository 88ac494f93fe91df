/*
 * Click listener for StyleActivity's image buttons that starts an image pick for the cursor (kind
 * 0) or the crosshair (any other kind). Users without an active VIP session get the VIP-required
 * dialog instead, and no picker opens.
 */
package com.daldevan.master;

import android.view.View;

import app.account.SessionStore;
import app.core.SettingsLauncherState;
import app.core.DialogUtils;

import java.util.concurrent.ExecutorService;

public final class StyleClickListener implements View.OnClickListener {
    public final StyleActivity activity;
    public final int kind;

    public StyleClickListener(StyleActivity styleActivity, int i) {
        this.kind = i;
        this.activity = styleActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StyleActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                if (!SessionStore.isVipActive(activity)) {
                    ExecutorService executorService = SettingsLauncherState.executor;
                    DialogUtils.showVipRequired(activity);
                    return;
                }
                // Only the tag passed to pickImage differs between the branches: cursor here and
                // crosshair below.
                activity.pickImage("cursor");
                return;
            default:
                if (!SessionStore.isVipActive(activity)) {
                    ExecutorService executorService2 = SettingsLauncherState.executor;
                    DialogUtils.showVipRequired(activity);
                    return;
                }
                activity.pickImage("crosshair");
                return;
        }
    }
}
