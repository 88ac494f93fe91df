/*
 * Builds the permission rows shown to the user and drives the dialog that asks for the missing
 * ones. Each row is a LayoutWatcher holding a name, a description and two PermissionCheck actions:
 * one tests the permission and one requests it. requestPermissions keeps only the rows still
 * failing. If none fail, it runs the given action at once. Otherwise it stores the names and the
 * action and shows a non-cancelable dialog backed by a PermissionAdapter. recheckPermissions
 * refreshes every row, settles a pending battery request, and schedules PermissionGrantedRunnable
 * once all stored names pass.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PermissionAdapter;
import app.listener.PermissionDialogListener;

import com.daldevan.base.utils.ExcludedDeviceNames;
import com.daldevan.master.InitDataApplyTask;
import com.daldevan.master.PortalActivity;
import com.daldevan.master.R;
import com.daldevan.master.UnitCallback;
import com.lzf.easyfloat.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PermissionManager {
    /**
     * Kept as a field because the battery row is later looked up by this exact name in
     * pendingPermissions.
     */
    public final String batteryPermissionName;
    public AlertDialog dialog;
    public final ArrayList items;
    public PermissionAdapter adapter;
    public final PortalActivity activity;
    /**
     * Holds the action saved by requestPermissions. Each request that shows a dialog replaces it.
     */
    public U5.k_2 pendingCallback;
    public final G5.i_2 deferred;
    /**
     * Holds the names the current dialog asks about. It stays null until a request shows a dialog,
     * and while null the final step of recheckPermissions is skipped.
     */
    public List pendingPermissions;
    /**
     * PermissionCheck kind 5 sets this flag when the battery request opens. Every path through
     * recheckPermissions that sees it set clears it.
     */
    public boolean waitingForBattery;

    public PermissionManager(PortalActivity activity) {
        this.activity = activity;
        LayoutWatcher[] watchers = new LayoutWatcher[3];
        String string = activity.getString(R.string.permission_battery);
        U5.j_2.d(string, "getString(...)");
        this.batteryPermissionName = string;
        ArrayList l = new ArrayList();
        // The three common rows are notification, overlay and battery, each pairing a test kind
        // with its request kind: 0/1, 2/3 and 4/5.
        watchers[0] = new LayoutWatcher(activity.getString(R.string.text_notification), activity.getString(R.string.permission_notification_desc), new PermissionCheck(this, 0), new PermissionCheck(this, 1), false);
        watchers[1] = new LayoutWatcher(activity.getString(R.string.text_overlay), activity.getString(R.string.permission_overlay_desc), new PermissionCheck(this, 2), new PermissionCheck(this, 3), false);
        watchers[2] = new LayoutWatcher(this.batteryPermissionName, activity.getString(R.string.permission_battery_desc), new PermissionCheck(this, 4), new PermissionCheck(this, 5), false);
        l.addAll((Collection) H5.j_2.x(watchers));
        // The extra row, with kinds 6 and 7, is added only on Xiaomi devices. It is the only row
        // built with true as its last argument.
        if (ExcludedDeviceNames.isXiaomi()) {
            String string2 = activity.getString(R.string.pref_vip);
            U5.j_2.d(string2, "getString(...)");
            String string3 = activity.getString(R.string.pref_xiaomi_summary);
            U5.j_2.d(string3, "getString(...)");
            l.add(new LayoutWatcher(string2, string3, new PermissionCheck(this, 6), new PermissionCheck(this, 7), true));
        }
        this.items = l;
        // Kind 8 is handed to c7.e_2.v here, not invoked directly.
        this.deferred = c7.e_2.v(new PermissionCheck(this, 8));
    }

    /**
     * Returns true only when every row whose name appears in permissionNames passes its test.
     * Names with no matching row are ignored, so an empty list or only unknown names gives true.
     */
    public final boolean arePermissionsGranted(List permissionNames) {
        U5.j_2.e(permissionNames, "permissionNames");
        ArrayList matching = new ArrayList();
        for (Object item : this.items) {
            if (permissionNames.contains(((LayoutWatcher) item).name)) {
                matching.add(item);
            }
        }
        for (Object item : matching) {
            // Stops at the first failing test, so the tests of later rows are not run.
            if (!((Boolean) ((T5.a_2) ((LayoutWatcher) item).check).invoke()).booleanValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Refreshes each adapter position with a count of one, settles a battery request opened by
     * kind 5, and then, if every stored name passes, posts PermissionGrantedRunnable on the main
     * thread 1000 ms later.
     */
    public final void recheckPermissions() {
        PermissionAdapter adapter = this.adapter;
        if (adapter != null) {
            int size = ((ArrayList) adapter.items).size();
            for (int i = 0; i < size; i++) {
                adapter.a.d(i, 1);
            }
        }
        if (this.waitingForBattery) {
            PermissionUtils permissionUtils = PermissionUtils.INSTANCE;
            PortalActivity portalActivity = this.activity;
            // The follow-up battery guide appears only when all of these hold: optimization is
            // still on, the permission dialog is showing, and the stored names include the battery
            // row. Every other path just clears the flag.
            if (!permissionUtils.isIgnoringBatteryOptimizations(portalActivity) && !com.bumptech.glide.d_2.g(portalActivity)) {
                Dialog dialog = this.dialog;
                if (dialog != null && dialog.isShowing()) {
                    List list = this.pendingPermissions;
                    if (list != null && list.contains(this.batteryPermissionName)) {
                        this.waitingForBattery = false;
                        if (permissionUtils.isIgnoringBatteryOptimizations(portalActivity)) {
                            PermissionManager permissionManager = portalActivity.permissionManager;
                            if (permissionManager != null) {
                                permissionManager.recheckPermissions();
                            } else {
                                U5.j_2.j("permissionManager");
                                throw null;
                            }
                        } else {
                            Dialog dialog2 = portalActivity.guideDialog;
                            if (dialog2 != null) {
                                dialog2.dismiss();
                            }
                            // Any guide already open is dismissed first, so only one guide dialog
                            // stays on screen.
                            portalActivity.guideDialog = portalActivity.showGuideDialog(R.string.permission_battery, R.string.permission_battery_confirm, new UnitCallback(portalActivity, 4), new UnitCallback(portalActivity, 5), new UnitCallback(portalActivity, 6), new UnitCallback(portalActivity, 7));
                        }
                    } else {
                        this.waitingForBattery = false;
                    }
                } else {
                    this.waitingForBattery = false;
                }
            } else {
                this.waitingForBattery = false;
            }
        }
        // This step runs even if the dialog is gone, as long as names were stored. For example,
        // once all stored permissions pass, the runnable fires one second after this call.
        List list2 = this.pendingPermissions;
        if (list2 != null && arePermissionsGranted(list2)) {
            new Handler(Looper.getMainLooper()).postDelayed(new PermissionGrantedRunnable(this, 0), 1000L);
        }
    }

    /**
     * A null list means every row. The action runs immediately when nothing is missing; otherwise
     * it is stored and the dialog flow handles it.
     */
    public final void requestPermissions(List list, T5.a_2 action) {
        ArrayList arrayList = this.items;
        ArrayList list2 = new ArrayList();
        if (list != null) {
            for (Object next : arrayList) {
                LayoutWatcher layoutWatcher = (LayoutWatcher) next;
                if (list.contains(layoutWatcher.name) && !((Boolean) ((T5.a_2) layoutWatcher.check).invoke()).booleanValue()) {
                    list2.add(next);
                }
            }
        } else {
            for (Object next2 : arrayList) {
                if (!((Boolean) ((T5.a_2) ((LayoutWatcher) next2).check).invoke()).booleanValue()) {
                    list2.add(next2);
                }
            }
        }
        // With nothing missing, no dialog appears, and pendingPermissions and pendingCallback keep
        // their earlier values.
        if (list2.isEmpty()) {
            action.invoke();
            return;
        }
        // When no names were given, all row names are stored, not just the missing ones, so later
        // rechecks test every row.
        if (list == null) {
            ArrayList arrayList2 = new ArrayList(H5.k_2.A(arrayList));
            for (Object item : arrayList) {
                arrayList2.add(((LayoutWatcher) item).name);
            }
            list = arrayList2;
        }
        this.pendingPermissions = list;
        this.pendingCallback = (U5.k_2) action;
        PortalActivity portalActivity = this.activity;
        View inflate = LayoutInflater.from(portalActivity).inflate(R.layout.dialog_create_custom_window, null);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        // The adapter receives only the missing rows, while pendingPermissions keeps the full name
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        PermissionAdapter adapter = new PermissionAdapter(list2, this);
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // The positive button gets a null listener here and its real handler after show, because
        // AlertDialog.getButton returns buttons only once the dialog is shown. A listener set
        // directly on the button also stops the dialog from closing on its own. Since the dialog
        // is not cancelable, the user leaves it only through a button.
        AlertDialog create = new AlertDialog.Builder(portalActivity).setTitle(R.string.permission_check_title).setView(inflate).setPositiveButton(R.string.btn_check_permission, (DialogInterface.OnClickListener) null).setNegativeButton(R.string.btn_manual_adjust, new PermissionDialogListener(this, 1)).setCancelable(false).create();
        create.show();
        this.dialog = create;
        // -1 is DialogInterface.BUTTON_POSITIVE and -2 below is BUTTON_NEGATIVE.
        Button completedButton = create.getButton(-1);
        if (completedButton != null) {
            completedButton.setTextColor(portalActivity.getColor(R.color.blue));
            completedButton.setOnClickListener(new com.daldevan.master.ClickHandler(this, list2, action, create));
        }
        Button backButton = create.getButton(-2);
        if (backButton != null) {
            backButton.setTextColor(portalActivity.getColor(R.color.text_color));
        }
        // Dismissal of the dialog, by any button, is handled by InitDataApplyTask with kind 2.
        create.setOnDismissListener(new InitDataApplyTask(this, 2));
    }
}
