/*
 * One observer class serves several screens, chosen by the type code passed in with the target
 * object. Code 0 reacts to the connection flag on ConnectionActivity. Codes 1 and 3 recompute
 * whether ads are enabled from a membership, for PortalActivity and SplashActivity. Codes 2 and 4
 * move away from the sign-up or user-info screen. Any other code handles a dialog fragment's
 * content view. The target is cast to the type that goes with the code, so a wrong pairing throws
 * ClassCastException on the first update.
 */
package com.daldevan.master;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.account.SessionStore;
import app.analytics.AdCooldownTracker;
import app.core.ExecutorHolder;
import app.stats.StatsHelper;

import com.daldevan.master.models.data.GlobalAdConfig;
import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.User;

import ads.manager.AdManager;

import settings.AppSettings;

import logging.Logger;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver implements androidx.lifecycle.F_2 {
    /**
     * Picks the branch in b: codes 0 to 4 each expect one specific activity as target, and any
     * other value expects a dialog fragment.
     */
    public final int type;
    public final Object target;

    /**
     * The target comes first and the type code second.
     */
    public LiveDataObserver(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void b(Object obj) {
        switch (this.type) {
            case 0:
                Boolean bool = (Boolean) obj;
                Logger.debug("ConnectionActivity k2ViewModel.isConnected=" + bool + " hasNavigatedToPortal=" + ((ConnectionActivity) this.target).stepsBuilt + " option=" + ((ConnectionActivity) this.target).currentOption + " step=" + ((ConnectionActivity) this.target).currentStep);
                // The map is built on every update but sent only when activation completes; "band"
                // holds the device brand and "api" the SDK level.
                HashMap hashMap = new HashMap();
                hashMap.put("option", String.valueOf(((ConnectionActivity) this.target).currentOption));
                hashMap.put("step", String.valueOf(((ConnectionActivity) this.target).currentStep));
                hashMap.put("band", Build.BRAND);
                hashMap.put("api", String.valueOf(Build.VERSION.SDK_INT));
                // stepsBuilt works as a once-only guard, and false values never enter. Example:
                // the updates true, false, true run the block once, on the first true.
                if (bool.booleanValue() && !((ConnectionActivity) this.target).stepsBuilt) {
                    ((ConnectionActivity) this.target).stepsBuilt = true;
                    ((ConnectionActivity) this.target).connectionViewModel.holder.isConnected.k((ConnectionActivity) this.target);
                    ExecutorService backgroundExecutor = ExecutorHolder.backgroundExecutor;
                    StatsHelper.logEventMap((ConnectionActivity) this.target, "connection", "activate_done", hashMap);
                    // From API 30 up, the extra steps run: cooldown timestamp, loading dialog,
                    // view model and stopping PairService. Below 30, only navigation to the portal
                    // follows.
                    if (Build.VERSION.SDK_INT >= 30) {
                        AdManager adManager = AdManager.instance;
                        if (adManager == null) {
                            // AdManager must be initialized before the connection completes;
                            // otherwise this update throws.
                            throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                        }
                        AdCooldownTracker adCooldownTracker = adManager.cooldownTracker;
                        // remember when activation first completed
                        if (!((SharedPreferences) adCooldownTracker.prefs).contains(adCooldownTracker.key)) {
                            // The key is written only when absent, so later completions keep the
                            // first timestamp.
                            SharedPreferences edit = (SharedPreferences) adCooldownTracker.prefs;
                            SharedPreferences.Editor editEditor = edit.edit();
                            editEditor.putLong(adCooldownTracker.key, System.currentTimeMillis());
                            editEditor.apply();
                        }
                        ((ConnectionActivity) this.target).hideLoadingDialog();
                        MainViewModel mainViewModel = ((ConnectionActivity) this.target).activationViewModel;
                        if (mainViewModel != null) {
                            mainViewModel.liveData.k((ConnectionActivity) this.target);
                        }
                        ((ConnectionActivity) this.target).stopService(new Intent((ConnectionActivity) this.target, (Class<?>) PairService.class));
                    }
                    ((ConnectionActivity) this.target).navigateToPortal();
                }
                break;
            case 1:
                Membership membership = (Membership) obj;
                PortalActivity portalActivity = (PortalActivity) this.target;
                int i = PortalActivity.defaultFlags;
                // A null membership counts as non-VIP, which picks the plain account icon below.
                boolean zIsVip = membership != null ? membership.isVip() : false;
                boolean zShouldShowAds = SessionStore.shouldShowAds(portalActivity, membership);
                AdManager adManager2 = AdManager.instance;
                // Ads are enabled only when shouldShowAds is true and the global config is
                // enabled, and never when settings disable ads. Example: true, enabled, not
                // disabled gives true. When shouldShowAds is false, the config is never read.
                if (adManager2 != null) {
                    boolean zV = AppSettings.isAdsDisabled(adManager2.context);
                    boolean z_2 = zShouldShowAds;
                    if (zShouldShowAds) {
                        GlobalAdConfig globalAdConfig = AdManager.globalConfig;
                        // globalConfig must be loaded before a membership arrives that would show
                        // ads; otherwise this throws.
                        if (globalAdConfig == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("globalConfig");
                            throw null;
                        }
                        z_2 = globalAdConfig.isEnable();
                        if (zV) {
                            z_2 = false;
                        }
                    }
                    adManager2.enabled = z_2;
                } else {
                    // Without an AdManager the update is logged and skipped, but the account icon
                    // below is still set.
                    Logger.warn("AdManager.enableAds ignored: manager is not initialized");
                }
                ImageView imageView = ((PortalActivity) this.target).accountButton;
                if (imageView == null) {
                    // accountButton must be assigned before any membership is delivered; otherwise
                    // this throws.
                    Intrinsics.throwUninitializedPropertyAccessException("accountButton");
                    throw null;
                }
                imageView.setImageResource(zIsVip ? R.drawable.ic_account_circle_vip : R.drawable.ic_account_circle);
                break;
            case 2:
                // Any non-null user opens VipActivity and closes sign-up; a null user is ignored.
                if (((User) obj) != null) {
                    SignUpActivity signUpActivity = (SignUpActivity) this.target;
                    signUpActivity.startActivity(new Intent(signUpActivity, (Class<?>) VipActivity.class));
                    signUpActivity.finish();
                    break;
                }
                break;
            case 3:
                Membership membership2 = (Membership) obj;
                User user = SessionStore.user;
                // Same ad rule as the PortalActivity branch, but no icon change follows.
                boolean zShouldShowAds2 = SessionStore.shouldShowAds((SplashActivity) this.target, membership2);
                AdManager adManager3 = AdManager.instance;
                if (adManager3 != null) {
                    boolean zV2 = AppSettings.isAdsDisabled(adManager3.context);
                    boolean z_3 = zShouldShowAds2;
                    if (zShouldShowAds2) {
                        GlobalAdConfig globalAdConfig2 = AdManager.globalConfig;
                        if (globalAdConfig2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("globalConfig");
                            throw null;
                        }
                        z_3 = globalAdConfig2.isEnable();
                        if (zV2) {
                            z_3 = false;
                        }
                    }
                    adManager3.enabled = z_3;
                } else {
                    Logger.warn("AdManager.enableAds ignored: manager is not initialized");
                }
                break;
            case 4:
                // A null string sends the user to SignInActivity and closes this screen; any
                // non-null value changes nothing.
                if (((String) obj) == null) {
                    UserInfoActivity userInfoActivity = (UserInfoActivity) this.target;
                    userInfoActivity.startActivity(new Intent(userInfoActivity, (Class<?>) SignInActivity.class));
                    userInfoActivity.finish();
                    break;
                }
                break;
            default:
                // A non-null value with Z set takes the view from K, throws if that view already
                // has a parent, and then installs it as r0's content view only when r0 is
                // non-null.
                if (((androidx.lifecycle.w_2) obj) != null) {
                    k0.m_2 dialogFragment = (k0.m_2) this.target;
                    if (dialogFragment.Z) {
                        View view = dialogFragment.K();
                        if (view.getParent() != null) {
                            throw new IllegalStateException("DialogFragment can not be attached to a container view");
                        }
                        if (dialogFragment.r0 != null) {
                            if (app.anim.J_2.G(3)) {
                                Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.r0);
                            }
                            dialogFragment.r0.setContentView(view);
                        }
                    }
                }
                break;
        }
    }
}
