/*
 * Supplies the check and request actions for each permission row that PermissionManager builds,
 * with the behavior chosen by the kind fixed at construction. Each instance keeps its manager and
 * reads the manager's activity only when invoke() runs. Check kinds return a Boolean, request
 * kinds show a dialog or open a system request and return Unit, and kind 8 returns a
 * SharedPreferences object. One manager creates up to nine of these: a check and request pair per
 * row, plus kind 8.
 */
package app.launch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.daldevan.master.DispatchCallback;
import com.daldevan.master.PortalActivity;
import com.daldevan.master.R;
import com.lzf.easyfloat.permission.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PermissionCheck extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke(). PermissionManager uses 0 to 7 as check/request pairs and 8
     * for its preferences.
     */
    public final int kind;
    public final PermissionManager manager;

    public PermissionCheck(PermissionManager permissionManager, int kind) {
        super(0);
        this.kind = kind;
        this.manager = permissionManager;
    }

    // Even kinds check a permission, odd kinds request it; 8 opens the preferences.
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PermissionManager manager = this.manager;
        switch (this.kind) {
            case 0: {
                boolean enabled = true;
                // Below API 26 the notification state is never queried and counts as enabled, so
                // this row is never missing there.
                if (Build.VERSION.SDK_INT >= 26) {
                    enabled = NotificationManagerCompat.from(manager.activity).areNotificationsEnabled();
                }
                return Boolean.valueOf(enabled);
            }
            case 1: {
                PortalActivity portalActivity = manager.activity;
                // Shows the settings prompt only when notifications are off on API 26 or later.
                // Otherwise this request does nothing and returns at once.
                if (Build.VERSION.SDK_INT >= 26 && !NotificationManagerCompat.from(portalActivity).areNotificationsEnabled()) {
                    // "Go to settings" opens the app's notification settings.
                    AlertDialog notificationDialog = new AlertDialog.Builder(portalActivity).setTitle(R.string.notification).setMessage(R.string.NotificationPermissionMessage).setPositiveButton(R.string.go_to_settings, (dialog, which) -> portalActivity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, portalActivity.getPackageName()))).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).create();
                    Intrinsics.checkNotNull(notificationDialog);
                    portalActivity.showStyledDialog(notificationDialog);
                }
                return unit;
            }
            case 2:
                // The location row's granted state comes from PermissionUtils.checkPermission on
                // the activity.
                return Boolean.valueOf(PermissionUtils.checkPermission(manager.activity));
            case 3: {
                PortalActivity portalActivity = manager.activity;
                // Agreeing requests the permission through PermissionUtils, and the rows are
                // checked again with the answer. Disagreeing only closes the dialog.
                AlertDialog locationDialog = new AlertDialog.Builder(portalActivity).setMessage(R.string.notice_location_message).setPositiveButton(R.string.agree, (dialog, which) -> PermissionUtils.requestPermission(portalActivity, isOpen -> manager.recheckPermissions())).setNegativeButton(R.string.disagree, (DialogInterface.OnClickListener) null).create();
                Intrinsics.checkNotNull(locationDialog);
                portalActivity.showStyledDialog(locationDialog);
                return unit;
            }
            case 4:
                // Counts as granted when either the battery optimization exemption holds or the user
                // chose to ignore the prompt. recheckPermissions() repeats the same test after the
                // user comes back.
                return Boolean.valueOf(PermissionUtils.INSTANCE.isIgnoringBatteryOptimizations(manager.activity) || manager.isBatteryWarningIgnored());
            case 5: {
                // Set before leaving for the system request so that PermissionManager.recheckPermissions()
                // knows to re-check the battery state on return.
                manager.awaitingBatterySettings = true;
                PortalActivity portalActivity = manager.activity;
                PermissionUtils.INSTANCE.requestIgnoreBatteryOptimizationsPermission(portalActivity);
                return unit;
            }
            case 6: {
                Context context = manager.activity;
                Intrinsics.checkNotNullParameter(context, "ctx");
                // Reads the step2_xiaomi flag from the private Basic preferences. It is false when
                // never written, and this method never writes it.
                return Boolean.valueOf(context.getSharedPreferences("Basic", 0).getBoolean("step2_xiaomi", false));
            }
            case 7: {
                PortalActivity portalActivity = manager.activity;
                // The countdown dialog gets DispatchCallback codes 9, 10 and 11 and no fourth
                // callback, unlike the battery dialog built in recheckPermissions().
                portalActivity.showCountdownDialog(R.string.power_saving, R.string.power_saving_message, new DispatchCallback(portalActivity, 9), new DispatchCallback(portalActivity, 10), new DispatchCallback(portalActivity, 11), null);
                return unit;
            }
            default:
                // Kind 8 and any other value return the private permission_manager_prefs store.
                // PermissionManager passes kind 8 to LazyKt.lazy for lazyState.
                return manager.activity.getSharedPreferences("permission_manager_prefs", 0);
        }
    }
}
