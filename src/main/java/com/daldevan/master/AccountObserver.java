/*
 * Reacts to LiveData changes for the sign-in screen in one of two roles picked by kind. With kind
 * 0 it watches the signed-in user and, once a non-null user arrives, opens the VIP screen and
 * closes sign-in. Any other kind watches membership and sets the shared ad manager's enabled flag
 * from the session store's verdict, the global ad config and the user's ad setting.
 */
package com.daldevan.master;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.daldevan.master.models.data.GlobalAdConfig;
import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.User;

import app.account.SessionStore;
import ads.manager.AdManager;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;
import settings.AppSettings;

public final class AccountObserver implements Observer {
    public final SignInActivity activity;
    public final int kind;


    public AccountObserver(SignInActivity signInActivity, int i) {
        this.kind = i;
        this.activity = signInActivity;
    }


    @Override
    public final void onChanged(Object obj) {
        // Any kind other than 0 takes the membership branch, so the observed value's type must
        // match the kind or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                User user = (User) obj;
                // A null user leaves the screen as it is.
                if (user != null) {
                    SignInActivity signInActivity = this.activity;
                    signInActivity.startActivity(new Intent(signInActivity, VipActivity.class));
                    signInActivity.finish();
                }
                return;
            default:
                final Membership membership = (Membership) obj;
                User currentUser = SessionStore.user;
                final boolean shouldShowAds = SessionStore.shouldShowAds(this.activity, membership);
                AdManager adManager = AdManager.instance;
                // Before the ad manager exists the change is only logged and nothing is kept, so
                // that membership update has no effect on ads.
                if (adManager == null) {
                    Logger2.warn("AdManager.enableAds ignored: manager is not initialized");
                } else {
                    boolean adFree = AppSettings.isAdsDisabled(adManager.context);
                    boolean enabled;
                    if (shouldShowAds) {
                        GlobalAdConfig globalConfig = AdManager.globalConfig;
                        // When ads should show, the global config must already be set, or the
                        // Kotlin uninitialized-property error is thrown.
                        if (globalConfig == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("globalConfig");
                            throw null;
                        }
                        // Example: config enabled and ads not disabled in settings gives true;
                        // either one failing gives false.
                        enabled = globalConfig.isEnable() && !adFree;
                    }
                    else {
                        enabled = false;
                    }
                    adManager.enabled = enabled;
                }
                return;
        }
    }
}
