/*
 * One observer class that serves two kinds of data, picked by the kind given at construction. Kind
 * 0 watches the user: a non-null user opens the VIP screen and closes sign-in. Any other kind
 * watches membership and sets whether the shared ad manager shows ads. That flag needs three
 * things: the membership allows ads, the global ad config is enabled, and the suppression check on
 * the manager's context is false.
 */
package com.daldevan.master;

import android.content.Intent;

import app.ads.AdManager;
import app.entitlement.VipStatusStore;
import logging.AppLog;

import com.daldevan.master.models.data.GlobalAdConfig;
import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.User;

public final class MembershipObserver implements androidx.lifecycle.Observer {
    /**
     * 0 treats values as User; any other value treats them as Membership.
     */
    public final int kind;
    public final SignInActivity activity;

    public MembershipObserver(SignInActivity signInActivity, int i7) {
        this.kind = i7;
        this.activity = signInActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // A signed-in user continues to the VIP screen
                if (((User) obj) != null) {
                    SignInActivity signInActivity = this.activity;
                    signInActivity.startActivity(new Intent(signInActivity, VipActivity.class));
                    signInActivity.finish();
                }
                // A null user, such as before sign-in, leaves the screen as it is.
                return;
            default:
                Membership membership = (Membership) obj;
                VipStatusStore vipStatusStore = VipStatusStore.INSTANCE;
                // Decided from this activity and the new membership, and read before the manager
                // check, even though its result is unused when the manager is missing.
                boolean showAds = VipStatusStore.shouldShowAds(this.activity, membership);
                AdManager adManager = AdManager.instance;
                // If the manager is not yet created, the membership change is dropped and
                // adsEnabled keeps its old value; a later change is needed to apply it.
                if (adManager == null) {
                    AppLog.warn("AdManager.enableAds ignored: manager is not initialized");
                    return;
                }
                boolean adsSuppressed = M1.g_2.m(adManager.context);
                boolean enabled;
                if (showAds) {
                    GlobalAdConfig globalAdConfig = AdManager.globalConfig;
                    // The global config must be loaded before any membership change that allows
                    // ads, or this throws.
                    if (globalAdConfig == null) {
                        U5.j_2.j("globalConfig");
                        throw null;
                    }
                    // Example: showAds true, config enabled and adsSuppressed false gives true;
                    // any one of those going the other way gives false.
                    enabled = globalAdConfig.isEnable() && !adsSuppressed;
                } else {
                    enabled = false;
                }
                adManager.enabled = enabled;
                return;
        }
    }
}
