/*
 * Runs one of two actions chosen by the variant number, using three untyped arguments whose
 * meaning depends on the variant. Variant 0 answers a bridge check: it refreshes membership,
 * writes a pass flag into the caller's one-element boolean array, sends that flag through
 * BridgeClientHandler and then forwards any cached entitlement. Any other variant shows a notice
 * built from a NoticeType, a code string and a message. Code "30001" on an excluded device opens a
 * throttled permission guide float and posts a notification, and other codes show a short message.
 * A notice is only shown while LiveStreamController's settings hold a context.
 */
package app.bridge2;

import androidx.core.app.NotificationManagerCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.daldevan.base.mapping.VipFeatures;
import com.daldevan.base.utils.ExcludedDeviceNames;
import com.daldevan.master.ConnectionActivity;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;

import app.core.DialogUtils;
import app.core.ExecutorHolder;
import app.core.NoticeFloatCallback;
import app.core.NoticeThrottle;
import app.entitlement.VipStatusStore;
import logging.AppLog;
import app.log.NoticeType;
import app.overlay.FloatWindowSettings;
import app.overlay.LiveStreamController;
import app.overlay.MappingStore;
import app.overlay.OverlayHelper;
import app.ui.LayoutInitializer;

public final class NoticeTask implements T5.a_2 {

    /**
     * Selects the branch in invoke. The fields first, second and third are cast to different types
     * in each branch, so a task built with mismatched arguments fails with a ClassCastException
     * when it runs.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final Serializable third;

    /**
     * The variant comes last in the constructor, after the three payload values.
     */
    public NoticeTask(Object obj, Object obj2, Serializable serializable, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = serializable;
    }

    @Override
    public final Object invoke() {
        boolean passByDefault = true;
        switch (this.variant) {
            case 0:
                BridgeClientHandler bridgeClientHandler = (BridgeClientHandler) this.first;
                Context context = (Context) this.second;
                // The result goes into the array the caller supplied, so the caller can read the
                // pass flag after invoke returns. The array must have at least one element.
                boolean[] passResult = (boolean[]) this.third;
                bridgeClientHandler.getClass();
                VipStatusStore vipStatusStore = VipStatusStore.INSTANCE;
                VipStatusStore.refreshMembership(context);
                // Pass is true for VIP users and whenever the init data does not ask for a check.
                // Otherwise it is true only when the feature list derived from all stored scenes
                // is empty. For example, a non-VIP user with the check enabled and a scene that
                // yields any feature gets false.
                passResult[0] = !VipStatusStore.isVip(context) && VipStatusStore.getInitData(context).getCheck()
                        ? OverlayHelper.featuresFromMask(VipFeatures.ofScenes(MappingStore.scenes)).isEmpty()
                        : passByDefault;
                AppLog.debug("handleCheck pass=" + passResult[0]);
                bridgeClientHandler.sendPass(passResult[0]);
                // The entitlement is forwarded after the pass flag, and only when the cached
                // string is non-null and non-empty.
                String currentEntitlement = VipStatusStore.entitlementCache;
                if (currentEntitlement != null && !currentEntitlement.isEmpty()) {
                    bridgeClientHandler.sendEntitlement(currentEntitlement);
                }
                return null;
            default:
                Object companion = FloatWindowSettings.Companion;
                FloatWindowSettings vm = LiveStreamController.getSettings();
                vm.getClass();
                NoticeType noticeType = (NoticeType) this.first;
                String code = (String) this.second;
                String msg = (String) this.third;
                AppLog.debug("showNotice " + noticeType + ", " + code + ", " + msg);
                // Without a settings context, the notice is only logged and nothing is shown.
                ContextWrapper context2 = vm.context;
                if (context2 != null) {
                    if (code.equals("30001") && ExcludedDeviceNames.isExcludedDevice()) {
                        VipStatusStore store = VipStatusStore.INSTANCE;
                        // The flag is reset to false on every matching notice, even when the
                        // throttle below suppresses the guide.
                        VipStatusStore.saveStep2XiaomiFlag(context2, false);
                        long nowMs = System.currentTimeMillis();
                        // The permission guide is shown at most once every five minutes.
                        if (nowMs - NoticeThrottle.lastShownAt >= 300000L) {
                            // lastShownAt is static, so the throttle holds across tasks, and it is
                            // updated before anything is shown. For example, if the guide was last
                            // shown at 1,000,000 ms, a notice at 1,200,000 ms is skipped. A notice
                            // at 1,300,000 ms is shown and becomes the new reference.
                            NoticeThrottle.lastShownAt = nowMs;
                            EasyFloat.Companion.with(context2).setLayout(2131492922, new LayoutInitializer(context2, 18))
                                    .setDragEnable(false).setLocation(0, 0).setMatchParent(true, true).setAnimator(null)
                                    .setImmersionStatusBar(true).setShowPattern(ShowPattern.ALL_TIME)
                                    .setTag("K2Notice").registerCallback(new NoticeFloatCallback(context2)).show();
                            // The notification is posted only when the areNotificationsEnabled
                            // check returns true. Any exception while building or posting it is
                            // logged rather than thrown, so the guide float stays up either way.
                            if (new NotificationManagerCompat(context2).b.areNotificationsEnabled()) {
                                try {
                                    NotificationManager notificationManager = context2.getSystemService(NotificationManager.class);
                                    if (notificationManager != null) {
                                        // Notification channels exist only from API 26, so older
                                        // devices post the notification without creating one.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            Y.e_2.m();
                                            NotificationChannel channel = org.lsposed.hiddenapibypass.h_2.m(context2.getString(2131887260));
                                            notificationManager.createNotificationChannel(channel);
                                        }
                                        // Tapping the notification opens ConnectionActivity.
                                        PendingIntent activity = PendingIntent.getActivity(context2, 0, new Intent(context2, ConnectionActivity.class).addFlags(268435456), 201326592);
                                        M.m_2 builder = new M.m_2(context2, "k2_inject_permission");
                                        builder.e = M.m_2.c(context2.getString(2131886519));
                                        builder.f = M.m_2.c(context2.getString(2131886518));
                                        M.k_2 style = new M.k_2();
                                        style.b = M.m_2.c(context2.getString(2131886518));
                                        builder.f(style);
                                        builder.r.icon = 2131231052;
                                        builder.h = 1;
                                        builder.g = activity;
                                        builder.d(16, true);
                                        Notification notification = builder.b();
                                        // The fixed id 1001 means a later guide replaces the
                                        // earlier notification instead of adding a second one.
                                        notificationManager.notify(1001, notification);
                                    }
                                } catch (Exception e) {
                                    AppLog.error("InjectPermissionGuide failed to post notification", e);
                                }
                            }
                        }
                    } else {
                        ExecutorService executorService = ExecutorHolder.EXECUTOR;
                        Context applicationContext = context2.getApplicationContext();
                        // The text is chosen by code: 10001, 20001 and 30001 each have their own
                        // string, and any other code gets a general one. A 30001 reaches this
                        // branch only from a device that is not excluded. A second string is then
                        // appended after " - ".
                        String string = code.equals("10001") ? context2.getString(2131886370) : code.equals("20001") ? context2.getString(2131886384) : code.equals("30001") ? context2.getString(2131886517) : context2.getString(2131887237);
                        DialogUtils.showMessage(applicationContext, string + " - " + context2.getString(2131886161));
                    }
                }
                return null;
        }
    }
}
