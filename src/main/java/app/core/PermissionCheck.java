/*
 * Supplies the test and request actions behind each permission row that PermissionManager builds.
 * A single class serves all of them, and the kind fixed at construction picks the branch of invoke
 * that runs. Kinds 0, 2, 4 and 6 report as a Boolean whether a permission is in place. Kinds 1, 3,
 * 5 and 7 open a settings dialog, a guide or a system request and return the unit value. Kind 8
 * returns the preferences object that the manager's deferred field is built from. Every kind
 * reaches the activity through the owning manager, which sets its activity field before creating
 * any of these.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.daldevan.master.OpenSettingsListener;
import com.daldevan.master.PortalActivity;
import com.daldevan.master.R;
import com.daldevan.master.UnitCallback;
import com.lzf.easyfloat.permission.PermissionUtils;

public final class PermissionCheck extends U5.k_2 implements T5.a_2 {
    /**
     * Branch selector. PermissionManager uses 0 to 8, and any other value falls to the default
     * branch, which returns preferences.
     */
    public final int kind;
    public final PermissionManager owner;

    public PermissionCheck(PermissionManager permissionManager, int i) {
        super(0);
        this.kind = i;
        this.owner = permissionManager;
    }

    @Override // T5.a_2
    public final Object invoke() {
        boolean z = true;
        G5.l unitValue = G5.l.a;
        int i = this.kind;
        PermissionManager permissionManager = this.owner;
        switch (i) {
            case 0:
                PortalActivity portalActivity = permissionManager.activity;
                // Below API 26, z still holds its initial true, so the notification test always
                // passes there.
                if (Build.VERSION.SDK_INT < 26) {
                    return Boolean.valueOf(z);
                } else {
                    z = new M.w_2(portalActivity).b.areNotificationsEnabled();
                    return Boolean.valueOf(z);
                }
            case 1:
                PortalActivity portalActivity2 = permissionManager.activity;
                // The guide appears only on API 26 and up, and only while notifications are off.
                // Otherwise kind 1 does nothing and returns unit.
                if (Build.VERSION.SDK_INT >= 26 && !new M.w_2(portalActivity2).b.areNotificationsEnabled()) {
                    AlertDialog create = new AlertDialog.Builder(portalActivity2).setTitle(R.string.text_notification).setMessage(R.string.permission_guide_notification).setPositiveButton(R.string.open_settings, new com.daldevan.master.DisplayListener(portalActivity2, 1, portalActivity2)).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).create();
                    U5.j_2.b(create);
                    portalActivity2.showDialog(create);
                    break;
                }
                break;
            case 2:
                return Boolean.valueOf(PermissionUtils.checkPermission(permissionManager.activity));
            case 3:
                PortalActivity portalActivity3 = permissionManager.activity;
                AlertDialog create2 = new AlertDialog.Builder(portalActivity3).setMessage(R.string.permission_guide_overlay).setPositiveButton(R.string.dialog_open_settings, new OpenSettingsListener(portalActivity3, 1)).setNegativeButton(R.string.dialog_cancel, (DialogInterface.OnClickListener) null).create();
                U5.j_2.b(create2);
                portalActivity3.showDialog(create2);
                break;
            case 4:
                // Battery counts as handled when either test passes. z turns false only when both
                // fail: not ignoring optimizations and d_2.g false gives false, while either one
                // true gives true.
                if (!PermissionUtils.INSTANCE.isIgnoringBatteryOptimizations(permissionManager.activity) && !com.bumptech.glide.d_2.g(permissionManager.activity)) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 5:
                // This flag is set before the system request so that recheckPermissions, run on a
                // later pass, knows to look at the battery result.
                permissionManager.waitingForBattery = true;
                PortalActivity portalActivity4 = permissionManager.activity;
                PermissionUtils.INSTANCE.requestIgnoreBatteryOptimizationsPermission(portalActivity4);
                break;
            case 6:
                U5.j_2.e(permissionManager.activity, "ctx");
                // Reads a flag from the "Basic" preferences. A missing key counts as false.
                return Boolean.valueOf(permissionManager.activity.getSharedPreferences("Basic", 0).getBoolean("step2_xiaomi", false));
            case 7:
                PortalActivity portalActivity5 = permissionManager.activity;
                portalActivity5.showGuideDialog(R.string.pref_vip, R.string.pref_xiaomi, new UnitCallback(portalActivity5, 9), new UnitCallback(portalActivity5, 10), new UnitCallback(portalActivity5, 11), null);
                break;
            default:
                // Kind 8 and any unknown kind end here and return a SharedPreferences object, not
                // a Boolean or unit.
                return permissionManager.activity.getSharedPreferences("permission_manager_prefs", 0);
        }
        return unitValue;
    }
}
