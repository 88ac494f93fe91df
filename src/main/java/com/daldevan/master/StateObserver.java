/*
 * One LiveData observer type serves several screens, chosen by kind, with owner cast to the screen
 * that kind expects: 0 a ConnectionActivity watching a connected flag, 1 a PortalActivity and 3 a
 * SplashActivity watching membership, 2 a SignUpActivity watching the user, 4 a UserInfoActivity
 * watching a string, and any other kind a DialogFragment. Kinds 1 and 3 share one rule for
 * switching ads on, kind 0 completes activation once, and kinds 2 and 4 move to another activity
 * and finish the current one. A kind that does not match its owner's type fails with
 * ClassCastException on the first change.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import ads.manager.AdManager;
import app.account.SessionStore;
import app.analytics.AdCooldownTracker;
import app.di.Analytics;
import kotlin.jvm.internal.Intrinsics;
import com.daldevan.master.models.data.GlobalAdConfig;
import com.daldevan.master.models.data.Membership;
import com.daldevan.master.models.data.User;
import androidx.fragment.app.DialogFragment;
import helpers.AppExecutors;
import logging.AppLog;
import settings.AppSettings;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class StateObserver implements Observer {
    /**
     * Fixed at construction, so one instance always runs the same branch of onChanged.
     */
    public final int kind;
    public final Object owner;

    public StateObserver(Object owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                Boolean connected = (Boolean) obj;
                ConnectionActivity activity = (ConnectionActivity) this.owner;
                StringBuilder sb = new StringBuilder("ConnectionActivity k2ViewModel.isConnected=");
                sb.append(connected);
                sb.append(" hasNavigatedToPortal=");
                sb.append(activity.stepsBuilt);
                sb.append(" option=");
                sb.append(activity.currentOption);
                sb.append(" step=");
                sb.append(activity.currentStep);
                AppLog.info(sb.toString());

                // The parameter map is built on every emission, including false ones, though only
                // the first true emission logs it.
                HashMap hashMap = new HashMap();
                hashMap.put("option", String.valueOf(activity.currentOption));
                hashMap.put("step", String.valueOf(activity.currentStep));

                String BRAND = Build.BRAND;
                hashMap.put("band", BRAND);

                int version = Build.VERSION.SDK_INT;
                hashMap.put("api", String.valueOf(version));

                if (connected) {
                    // The flag is set before any work, so later true emissions only log; a false
                    // emission never resets it.
                    if (!activity.stepsBuilt) {
                        activity.stepsBuilt = true;
                        activity.connectionViewModel.holder.dataOne.removeObservers(activity);
                        ExecutorService executor = AppExecutors.ioExecutor;
                        Analytics.logEvent(activity, "connection", "activate_done", hashMap);
                        // Ad bookkeeping, setup completion and stopping PairService run only on
                        // API 30 and above; refresh below runs on every first connection whatever
                        // the API level.
                        if (Build.VERSION.SDK_INT >= 30) {
                            AdManager manager = AdManager.instance;
                            if (manager == null) {
                                // Here a missing AdManager throws, unlike kinds 1 and 3, which
                                // only log and carry on.
                                throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                            }
                            AdCooldownTracker configStore = manager.cooldownTracker;
                            // Record the first activation time only once
                            if (!((SharedPreferences) configStore.preferences).contains(configStore.key)) {
                                SharedPreferences.Editor edit = ((SharedPreferences) configStore.preferences).edit();
                                edit.putLong(configStore.key, System.currentTimeMillis());
                                edit.apply();
                            }
                            ConnectionActivity connectionActivity = activity;
                            connectionActivity.hideLoadingDialog();
                            MainViewModel geometry = connectionActivity.activationViewModel;
                            if (geometry != null) {
                                geometry.liveData.removeObservers(connectionActivity);
                            }
                            // PairService is stopped last in this block, after setup is finished
                            // and geometry observation is registered.
                            connectionActivity.stopService(new Intent(connectionActivity, PairService.class));
                        }
                        activity.navigateToPortal();
                    }
                }
                return;
            }

            case 1: {
                Membership membership = (Membership) obj;
                PortalActivity portalActivity = (PortalActivity) this.owner;
                boolean isVip = false;
                // A null membership counts as non-VIP but is still passed on to shouldShowAds.
                if (membership != null) {
                    isVip = membership.isVip();
                }
                boolean shouldShowAds = SessionStore.shouldShowAds(portalActivity, membership);
                AdManager manager = AdManager.instance;
                if (manager == null) {
                    // Without an AdManager the ad flag keeps its old value; only the account icon
                    // is updated.
                    AppLog.error("AdManager.enableAds ignored: manager is not initialized");
                } else {
                    boolean isBlocked = AppSettings.isAdsDisabled(manager.context);
                    boolean z = false;
                    // enabled is true only when shouldShowAds, the global config's isEnable and a
                    // not-blocked policy all hold; for example shouldShowAds true, isEnable true
                    // and blocked true gives false. globalConfig is read only when shouldShowAds
                    // is true, so a missing config throws only in that case.
                    if (shouldShowAds) {
                        GlobalAdConfig globalConfig = AdManager.globalConfig;
                        if (globalConfig == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("globalConfig");
                            throw null;
                        }
                        if (globalConfig.isEnable() && !isBlocked) {
                            z = true;
                        }
                    }
                    manager.enabled = z;
                }
                ImageView imageView = portalActivity.accountButton;
                if (imageView != null) {
                    // VIP members get the VIP badge and everyone else, including a null
                    // membership, the person icon; an unset accountButton throws.
                    imageView.setImageResource(isVip ? R.drawable.ic_vip_member_40 : R.drawable.ic_person_40);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("accountButton");
                    throw null;
                }
            }

            case 2: {
                User user = (User) obj;
                // A non-null user sends the owner on to VipActivity and finishes it; a null
                // emission does nothing.
                if (user != null) {
                    SignUpActivity signUpActivity = (SignUpActivity) this.owner;
                    Intent intent = new Intent(signUpActivity, VipActivity.class);
                    signUpActivity.startActivity(intent);
                    signUpActivity.finish();
                    return;
                }
                return;
            }

            case 3: {
                Membership membership2 = (Membership) obj;
                // Same ad rule as kind 1, with no account icon to update afterwards.
                boolean shouldShowAds = SessionStore.shouldShowAds((SplashActivity) this.owner, membership2);
                AdManager manager = AdManager.instance;
                if (manager == null) {
                    AppLog.error("AdManager.enableAds ignored: manager is not initialized");
                } else {
                    boolean isBlocked = AppSettings.isAdsDisabled(manager.context);
                    boolean z = false;
                    if (shouldShowAds) {
                        GlobalAdConfig globalConfig = AdManager.globalConfig;
                        if (globalConfig == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("globalConfig");
                            throw null;
                        }
                        if (globalConfig.isEnable() && !isBlocked) {
                            z = true;
                        }
                    }
                    manager.enabled = z;
                }
                return;
            }

            case 4:
                // Here a null value, not a present one, triggers the move: the owner opens
                // SignInActivity and finishes.
                if (((String) obj) == null) {
                    UserInfoActivity userInfoActivity = (UserInfoActivity) this.owner;
                    userInfoActivity.startActivity(new Intent(userInfoActivity, SignInActivity.class));
                    userInfoActivity.finish();
                }
                return;

            default:
                // A null value is ignored, and a non-null one has an effect only while the owner
                // fragment shows as a dialog.
                if (obj != null) {
                    DialogFragment dialogFragment = (DialogFragment) this.owner;
                    if (dialogFragment.getShowsDialog()) {
                        View requireView = dialogFragment.requireView();
                        // A view that already has a parent throws; otherwise it becomes the content
                        // view of the dialog when it exists, and nothing happens when it is null.
                        if (requireView.getParent() == null) {
                            Dialog dialog = dialogFragment.getDialog();
                            if (dialog != null) {
                                // The debug line is built only when FragmentManager logs at debug
                                // level, and it prints this observer rather than the fragment.
                                if (Log.isLoggable("FragmentManager", Log.DEBUG)) {
                                    StringBuilder sb2 = new StringBuilder("DialogFragment ");
                                    sb2.append(this);
                                    sb2.append(" setting the content view on ");
                                    sb2.append(dialog);
                                    Log.d("FragmentManager", sb2.toString());
                                }
                                dialog.setContentView(requireView);
                                return;
                            }
                            return;
                        }
                        throw new IllegalStateException("DialogFragment can not be attached to a container view");
                    }
                    return;
                }
                return;
        }
    }
}
