/*
 * Reacts to each membership update by deciding whether ads may show, then filling four text views
 * with VIP status, expiry, level and maximum login count. Ads are enabled only when VipStatusStore
 * says they should show for this membership, the global ad config is enabled and the device is not
 * ad restricted. If the AdManager singleton has not been created, the ad step is skipped with a
 * log line. A null membership is accepted and produces fallback texts.
 */
package com.daldevan.master;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import ads.AdManager;
import checks.AdChecks;
import logging.AppLog;
import kotlin.jvm.internal.Intrinsics;
import app.entitlement.VipStatusStore;

import com.daldevan.master.models.data.GlobalAdConfig;
import com.daldevan.master.models.data.Membership;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MembershipObserver2 implements Observer {
    public final UserInfoActivity activity;
    public final TextView vipStatusTextView;
    public final TextView vipExpireTextView;
    public final TextView vipLevelTextView;
    public final TextView maxLoginTextView;

    public MembershipObserver2(UserInfoActivity userInfoActivity, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.activity = userInfoActivity;
        this.vipStatusTextView = textView;
        this.vipExpireTextView = textView2;
        this.vipLevelTextView = textView3;
        this.maxLoginTextView = textView4;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Membership membership = (Membership) obj;
        VipStatusStore vipStatusStore = VipStatusStore.instance;
        // shouldShowAds receives the membership as delivered, which may be null.
        boolean shouldShowAds = VipStatusStore.shouldShowAds(activity, membership);
        AdManager adManager = AdManager.instance;
        if (adManager == null) {
            AppLog.e("AdManager.enableAds ignored: manager is not initialized");
        } else {
            boolean restricted = AdChecks.isAdRestricted(adManager.context);
            // enabled starts false, so any failed condition leaves ads off. E.g. when ads should
            // not show, the result is false without the global config being read.
            boolean enabled = false;
            if (shouldShowAds) {
                GlobalAdConfig globalAdConfig = AdManager.globalConfig;
                if (globalAdConfig == null) {
                    // The global config is read only when ads would otherwise show, so an unset
                    // config throws only in that case.
                    Intrinsics.throwUninitialized("globalConfig");
                    throw null;
                }
                if (globalAdConfig.isEnable() && !restricted) {
                    enabled = true;
                }
            }
            adManager.enabled = enabled;
        }

        TextView textView = vipStatusTextView;
        UserInfoActivity userInfoActivity = activity;
        // Only a non-null membership whose isVip is true gets the VIP status string.
        int i = (membership == null || !membership.isVip()) ? 2131886801 : 2131887308;
        String string = userInfoActivity.getString(i);
        textView.setText(string);

        TextView textView2 = vipExpireTextView;
        UserInfoActivity userInfoActivity2 = activity;
        Long vipExpireDate = null;
        if (membership != null) {
            vipExpireDate = membership.getVipExpireDate();
        }
        String str;
        if (vipExpireDate != null) {
            // The expiry is stored in seconds. Multiplying by 1000 gives milliseconds for
            // comparing with the clock and for building the Date.
            long longValue = vipExpireDate.longValue() * 1000;
            
            // Expiry dates more than 80 years ahead use a fixed text instead of a date
            if (longValue > System.currentTimeMillis() + 2522880000000L) {
                // The threshold 2,522,880,000,000 ms equals 80 × 365 days × 86,400,000 ms; any
                // expiry beyond now plus that shows this fixed text.
                str = userInfoActivity2.getString(2131886577);
            } else {
                // Otherwise the date pattern itself comes from a string resource and is formatted
                // in the device's default locale.
                str = new SimpleDateFormat(userInfoActivity2.getString(2131886344), Locale.getDefault()).format(new Date(longValue));
            }
            Intrinsics.checkNotNull(str);
        } else {
            // A missing membership or a missing expiry shows N/A.
            str = "N/A";
        }
        textView2.setText(str);

        // The level falls back to an empty text when there is no membership.
        String str3 = "";
        if (membership != null) {
            Integer valueOf = Integer.valueOf(membership.getVipLevel());
            String levelText = valueOf != null ? valueOf.toString() : null;
            if (levelText != null) {
                str3 = levelText;
            }
        }
        vipLevelTextView.setText(str3);

        // The maximum login count falls back to 1 when there is no membership.
        String str4 = "1";
        if (membership != null) {
            Integer valueOf2 = Integer.valueOf(membership.getMaxLoginNum());
            String maxLoginText = valueOf2 != null ? valueOf2.toString() : null;
            if (maxLoginText != null) {
                str4 = maxLoginText;
            }
        }
        maxLoginTextView.setText(str4);
    }
}
