/*
 * Action bound to a PermissionManager, whose integer type selects one of nine behaviours when
 * invoke runs. Some types return a Boolean permission state, some build and style a dialog, one
 * launches the battery-optimisation request, and the last returns a SharedPreferences. Every case
 * works through the manager's activity, and case 5 also sets the manager's waitingForBattery flag.
 * The return type depends on the type, so callers must cast the result to match the type they
 * constructed with.
 */
package app.core;

import android.app.AlertDialog;
import android.os.Build;

import app.service.BatteryHelper;

import com.daldevan.master.DialogActionListener;
import com.daldevan.master.PermissionDialogListener;
import com.daldevan.master.PortalActionLambda;
import com.daldevan.master.PortalActivity;
import com.daldevan.master.models.data.User;
import com.lzf.easyfloat.permission.PermissionUtils;

import app.account.SessionStore;

public final class PermissionCheckTask extends U5.k_2 implements T5.a_2 {
    public final PermissionManager this$0;
    public final int type;

    public PermissionCheckTask(PermissionManager permissionManager, int i) {
        super(0);
        this.type = i;
        this.this$0 = permissionManager;
    }

    @Override
    public final Object invoke() {
        M.w_2 notificationManagerHelper;
        AlertDialog.Builder builder;
        AlertDialog.Builder builder2;
        boolean z = false;
        G5.l unit = G5.l.a;
        PermissionManager permissionManager = this.this$0;
        switch (this.type) {
            case 0:
                // Below API 26, the check is skipped and notifications count as enabled.
                if (Build.VERSION.SDK_INT < 26) {
                    return Boolean.TRUE;
                }
                notificationManagerHelper = new M.w_2(permissionManager.activity);
                boolean areNotificationsEnabled = notificationManagerHelper.b.areNotificationsEnabled();
                return Boolean.valueOf(areNotificationsEnabled);
            case 1:
                PortalActivity portalActivity = permissionManager.activity;
                if (Build.VERSION.SDK_INT >= 26) {
                    M.w_2 notificationManagerHelper2 = new M.w_2(portalActivity);
                    boolean areNotificationsEnabled2 = notificationManagerHelper2.b.areNotificationsEnabled();
                    // The prompt is built only on API 26 or later when notifications are off. In
                    // all other cases nothing is created and Unit is returned.
                    if (!areNotificationsEnabled2) {
                        builder = new AlertDialog.Builder(portalActivity);
                        builder.setTitle(2131886816);
                        builder.setMessage(2131886894);
                        builder.setPositiveButton(2131887305, new DialogActionListener(portalActivity, 1, portalActivity));
                        builder.setNegativeButton(2131886801, null);
                        AlertDialog create = builder.create();
                        U5.j_2.b(create);
                        // create() does not show the dialog. It is handed to the activity's
                        // styleDialogButtons.
                        portalActivity.styleDialogButtons(create);
                    }
                }
                return unit;
            case 2:
                // Case 2 delegates the check entirely to EasyFloat's PermissionUtils for the
                // activity.
                return Boolean.valueOf(PermissionUtils.checkPermission(permissionManager.activity));
            case 3:
                PortalActivity portalActivity2 = permissionManager.activity;
                builder2 = new AlertDialog.Builder(portalActivity2);
                builder2.setMessage(2131886943);
                builder2.setPositiveButton(2131886246, new PermissionDialogListener(portalActivity2, 1));
                builder2.setNegativeButton(2131886245, null);
                AlertDialog create2 = builder2.create();
                U5.j_2.b(create2);
                portalActivity2.styleDialogButtons(create2);
                return unit;
            case 4:
                PermissionUtils permissionUtils = PermissionUtils.INSTANCE;
                PortalActivity portalActivity3 = permissionManager.activity;
                // Either source is enough. z becomes true if PermissionUtils or BatteryHelper
                // reports the app as ignoring battery optimisations.
                if (permissionUtils.isIgnoringBatteryOptimizations(portalActivity3) || BatteryHelper.isIgnored(portalActivity3)) {
                    z = true;
                }
                return Boolean.valueOf(z);
            case 5:
                // The flag is set before the request is launched, so it is already true by the
                // time control returns from the system request.
                permissionManager.waitingForBattery = true;
                PortalActivity portalActivity4 = permissionManager.activity;
                PermissionUtils.INSTANCE.requestIgnoreBatteryOptimizationsPermission(portalActivity4);
                return unit;
            case 6:
                User currentUser = SessionStore.currentUser;
                PortalActivity portalActivity5 = permissionManager.activity;
                U5.j_2.e(portalActivity5, "ctx");
                // Reads a flag from the "Basic" preferences file; a missing key yields false.
                return Boolean.valueOf(portalActivity5.getSharedPreferences("Basic", 0).getBoolean("step2_xiaomi", false));
            case 7:
                PortalActivity portalActivity6 = permissionManager.activity;
                // Three PortalActionLambda callbacks, built with types 9, 10 and 11 on the same
                // activity, are passed to the activity's countdown dialog.
                portalActivity6.showCountdownDialog(2131887260, 2131886417, new PortalActionLambda(portalActivity6, 9), new PortalActionLambda(portalActivity6, 10), new PortalActionLambda(portalActivity6, 11), null);
                return unit;
            default:
                PortalActivity portalActivity7 = permissionManager.activity;
                // Any type above 7 returns the preferences object itself, not a Boolean or Unit.
                return portalActivity7.getSharedPreferences("permission_manager_prefs", 0);
        }
    }
}
