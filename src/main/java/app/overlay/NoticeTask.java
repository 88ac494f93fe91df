/*
 * Function0 that does one of two jobs chosen by kind, with untyped arguments cast by position.
 * Kind 0 runs the membership check. It refreshes the session, decides pass, writes the result into
 * the first slot of the boolean array given as arg2, and sends it with sendPass. Any other kind
 * shows an engine notice from a NoticeType, code and message. Code "30001" with an input device
 * available opens a full-screen permission guide and posts a notification; every other case shows
 * a toast. Nothing is shown when the display cache has no service.
 */
package app.overlay;

import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.NotificationManagerCompat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.daldevan.base.mapping.VipFeatures;
import com.daldevan.base.utils.InputDeviceRegistry;
import com.daldevan.master.ConnectionActivity;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

import app.account.SessionStore;
import logging.Logger2;
import app.common.NoticeType;
import app.core.ClockState;
import app.core.FloatRegistrar;
import app.core.DialogUtils;
import notify.NotificationChannelHelper;
import app.overlay2.FloatManager;
import app.overlay2.SceneState;
import app.service.SyncManager;

public final class NoticeTask implements Function0 {
    public final Object arg0;
    public final Object arg1;
    public final Serializable arg2;
    public final int kind;

    public NoticeTask(Object obj, Object obj2, Serializable serializable, int i) {
        this.kind = i;
        this.arg0 = obj;
        this.arg1 = obj2;
        this.arg2 = serializable;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Here arg0 must be the handler, arg1 a Context and arg2 a boolean array of length
                // at least one; other types throw ClassCastException.
                BridgeClientHandler handler = (BridgeClientHandler) this.arg0;
                Context context = (Context) this.arg1;
                SessionStore.refreshMembership(context);
                // Activated sessions, or sessions whose check config is off, always pass.
                // Otherwise the check passes only when the scenes use no VIP feature (more than
                // one scene already counts as one).
                boolean pass = !SessionStore.isActivated(context) && SessionStore.getCheckConfig(context).getCheck()
                        ? VipFeatures.ofScenes(SceneState.currentScenes) == 0 : true;
                boolean[] result = (boolean[]) this.arg2;
                // Writing into the caller's array lets the caller read the result after invoke,
                // which itself returns null.
                result[0] = pass;
                Logger2.info("handleCheck pass=" + result[0]);
                handler.sendPass(result[0]);
                return null;
            }
            default: {
                FloatManager displayCache = SyncManager.getDisplayCache();
                NoticeType type = (NoticeType) this.arg0;
                String code = (String) this.arg1;
                // arg2 must be a String here even though its declared type is Serializable.
                String msg = (String) this.arg2;
                Logger2.info("showNotice " + type + ", " + code + ", " + msg);
                ContextWrapper service = displayCache.service;
                if (service != null) {
                    // A null code throws here. Code 30001 without an available input device falls
                    // through to the toast branch, where it gets its own message.
                    if (code.equals("30001") && InputDeviceRegistry.isAvailable()) {
                        // The flag is cleared on every such notice, even when the time check below
                        // skips the guide.
                        SessionStore.INSTANCE.setStep2XiaomiFlag(service, false);
                        long currentTimeMillis = System.currentTimeMillis();
                        // show the guide at most once every 5 minutes
                        if (currentTimeMillis - ClockState.lastShownAt >= 300000L) {
                            // The timestamp lives in ClockState, so the five-minute limit is
                            // shared by all NoticeTask instances.
                            ClockState.lastShownAt = currentTimeMillis;
                            // The guide fills the screen, cannot be dragged, uses
                            // ShowPattern.ALL_TIME and is tagged "K2Notice".
                            EasyFloat.Companion.with(service).setLayout(2131492922, new InjectPermissionGuideView(service))
                                    .setDragEnable(false).setLocation(0, 0).setMatchParent(true, true).setAnimator(null)
                                    .setImmersionStatusBar(true).setShowPattern(ShowPattern.ALL_TIME)
                                    .setTag("K2Notice").registerCallback(new FloatRegistrar(service)).show();
                            // Posting is tried only when the user allows notifications. A failure
                            // while posting is logged and leaves the guide that is already shown.
                            if (NotificationManagerCompat.from(service).areNotificationsEnabled()) {
                                try {
                                    NotificationManager systemService = service.getSystemService(NotificationManager.class);
                                    if (systemService != null) {
                                        // Notification channels exist only on API 26 and later;
                                        // creating one again with the same id does not add a
                                        // second channel.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            NotificationChannelHelper.prepareChannel();
                                            systemService.createNotificationChannel(
                                                    new android.app.NotificationChannel("k2_inject_permission", service.getString(2131887260), NotificationManager.IMPORTANCE_DEFAULT));
                                        }
                                        PendingIntent activity = PendingIntent.getActivity(service, 0,
                                                new Intent(service, ConnectionActivity.class).addFlags(268435456),
                                                201326592);
                                        Builder builder = new Builder(service, "k2_inject_permission");
                                        builder.setContentTitle(service.getString(2131886519));
                                        builder.setContentText(service.getString(2131886518));
                                        builder.setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(service.getString(2131886518)));
                                        builder.setSmallIcon(2131231052);
                                        builder.setPriority(1);
                                        builder.setContentIntent(activity);
                                        builder.setAutoCancel(true);
                                        Notification notification = builder.build();
                                        // The fixed id 1001 makes a later post replace the earlier
                                        // notification instead of stacking.
                                        systemService.notify(1001, notification);
                                    }
                                } catch (Exception e) {
                                    Logger2.error("InjectPermissionGuide failed to post notification", e);
                                }
                            }
                        }
                    } else {
                        Context applicationContext = service.getApplicationContext();
                        String string;
                        // Each known code maps to its own string resource and any other code to a
                        // generic one; the toast appends a fixed suffix string after " - ".
                        switch (code) {
                            case "10001":
                                string = service.getString(2131886370);
                                break;
                            case "20001":
                                string = service.getString(2131886384);
                                break;
                            case "30001":
                                string = service.getString(2131886517);
                                break;
                            default:
                                string = service.getString(2131887237);
                                break;
                        }
                        DialogUtils.showToast(applicationContext, string + " - " + service.getString(2131886161));
                    }
                }
                return null;
            }
        }
    }
}
