/*
 * Sends commands to CoreService as start intents: each carries its action, the caller's reason
 * ("extra_reason") and a request id ("extra_start_request_id") that the service logs, plus any
 * extras. The service is started in the foreground, so this works from the background too.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.daldevan.master.CoreService;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import logging.Logger2;

public final class CoreServiceStarter {
    /** Numbers the start requests of this process. */
    public static final AtomicLong requestCounter = new AtomicLong();

    private CoreServiceStarter() {
    }

    /** Starts the service with the intent; false when the system refuses the start. */
    public static boolean sendIntent(Context context, Intent intent) {
        if (!intent.hasExtra("extra_start_request_id")) {
            intent.putExtra("extra_start_request_id", "req-" + requestCounter.incrementAndGet());
        }
        try {
            ContextCompat.startForegroundService(context, intent);
            return true;
        } catch (RuntimeException e) {
            // IllegalStateException (background start not allowed) or SecurityException.
            Logger2.error("CoreService start failed: action=" + intent.getAction(), e);
            return false;
        }
    }

    public static boolean sendAction(Context context, String action, String reason, Bundle extras) {
        Intent intent = new Intent(context, CoreService.class).setAction(action);
        if (reason != null && !reason.isEmpty()) {
            intent.putExtra("extra_reason", reason);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return sendIntent(context, intent);
    }

    public static boolean start(Context context, String action, String reason, Bundle extras) {
        return sendAction(context, action, reason, extras);
    }

    /** Lets the service reload the floats when the changed file is the one on screen. */
    public static boolean notifyMappingFileChanged(Context context, String packageName, String reason) {
        Bundle extras = new Bundle();
        extras.putString("extra_package_name", packageName);
        return sendAction(context, "com.daldevan.master.action.MAPPING_FILE_CHANGED", reason, extras);
    }

    /** Whether CoreService runs in this app (any of its processes). */
    @SuppressWarnings("deprecation")
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        String name = CoreService.class.getName();
        for (ActivityManager.RunningServiceInfo info : services) {
            if (name.equals(info.service.getClassName()) && context.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Starts the service if it is not running; false when that fails. */
    public static boolean ensureRunning(Context context, String reason) {
        return isRunning(context) || sendAction(context, "com.daldevan.master.action.ENSURE_ALIVE", reason, null);
    }
}
