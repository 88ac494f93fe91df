package app.activation;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import androidx.core.content.ContextCompat;
import app.account.SessionStore;
import java.util.List;
import settings.AppSettings;

/**
 * The core service's start policy (kept in app.service.CoreServiceGate, a merged class that
 * cannot be built): the service may only be started once the privacy terms are agreed where the
 * channel needs it, notifications are allowed, battery optimization is off and the app is in the
 * foreground.
 */
public final class CoreStartPolicy {

    /** The first reason the core service may not be started now, or null when it may. */
    public static String getStartBlockReason(Context appContext) {
        if (AppSettings.isRestrictedMode(appContext) && !SessionStore.isPrivacyAgreed(appContext)) {
            return "privacy_not_agreed";
        }
        // From API 33 the runtime permission counts; before that the notifications switch.
        boolean notificationsAllowed = Build.VERSION.SDK_INT >= 33
                ? ContextCompat.checkSelfPermission(appContext, "android.permission.POST_NOTIFICATIONS") == 0
                : ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
        if (!notificationsAllowed) {
            return "notification_permission_missing";
        }
        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isIgnoringBatteryOptimizations(appContext.getPackageName())) {
            return "battery_optimization_not_ignored";
        }
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        boolean foreground = false;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // 100 is IMPORTANCE_FOREGROUND.
                if (process.importance == 100 && appContext.getPackageName().equals(process.processName)) {
                    foreground = true;
                    break;
                }
            }
        }
        return foreground ? null : "app_in_background";
    }
}
