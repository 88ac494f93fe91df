/*
 * Keeps the list of permission rows, finds which are missing and shows one non-cancelable dialog
 * listing them. request() filters the rows, stores the requested names and the callback, and fills
 * a RecyclerView adapter with the missing rows. refresh() redraws those rows, follows up once
 * after a battery settings visit, and schedules the completion step one second after every pending
 * permission is granted. adapter, dialog, callback, pendingPermissions and awaitingBatterySettings
 * carry state between these calls, so refresh() has rows to redraw only after request() has shown
 * a dialog.
 */
package app.launch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.base.utils.BrandUtils;
import com.daldevan.master.DismissCleanupListener;
import com.daldevan.master.DispatchCallback;
import com.daldevan.master.MultiPurposeClickListener;
import com.daldevan.master.PortalActivity;
import com.daldevan.master.R;
import com.lzf.easyfloat.permission.PermissionUtils;

import adapters.AdapterHolder;
import dialogs.DialogButtonListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PermissionManager {
    /**
     * Set by request() to the adapter over the missing rows. It stays null until the first dialog,
     * and refresh() allows for that.
     */
    public AdapterHolder adapter;
    /**
     * Localized title of the battery row and also the key refresh() looks for in
     * pendingPermissions, so callers must pass the same getString value.
     */
    public final String batteryPermissionName;
    public AlertDialog dialog;
    public U5.k_2 callback;
    public final G5.i_2 lazyState;

    public final PortalActivity activity;
    /**
     * Raised by PermissionCheck kind 5 before it opens the battery request. refresh() clears it on
     * every path that reads it.
     */
    public boolean awaitingBatterySettings;
    public final ArrayList items;
    /**
     * Names passed to the last request() that found missing rows, or every row name when that call
     * passed null.
     */
    public List pendingPermissions;

    public PermissionManager(PortalActivity activity) {
        this.activity = activity;
        // Three rows exist on every device. A fourth is appended below on Xiaomi devices.
        PermissionItem[] permissionItems = new PermissionItem[3];
        String string = activity.getString(R.string.battery_and_performance);
        U5.j_2.d(string, "getString(...)");
        this.batteryPermissionName = string;
        ArrayList list = new ArrayList();
        String notificationTitle = activity.getString(R.string.notification);
        U5.j_2.d(notificationTitle, "getString(...)");
        String notificationText = activity.getString(R.string.notice_notification_message);
        U5.j_2.d(notificationText, "getString(...)");
        permissionItems[0] = new PermissionItem(notificationTitle, notificationText, new PermissionCheck(this, 0), new PermissionCheck(this, 1), false);
        String locationTitle = activity.getString(R.string.location_services);
        U5.j_2.d(locationTitle, "getString(...)");
        String locationText = activity.getString(R.string.location_permission_desc);
        U5.j_2.d(locationText, "getString(...)");
        permissionItems[1] = new PermissionItem(locationTitle, locationText, new PermissionCheck(this, 2), new PermissionCheck(this, 3), false);
        String batteryText = activity.getString(R.string.refresh_for_background);
        U5.j_2.d(batteryText, "getString(...)");
        // The battery row uses batteryPermissionName as its name so refresh() can match it in
        // pendingPermissions.
        permissionItems[2] = new PermissionItem(this.batteryPermissionName, batteryText, new PermissionCheck(this, 4), new PermissionCheck(this, 5), false);
        list.addAll((Collection) H5.j_2.v(permissionItems));
        if (BrandUtils.isXiaomi()) {
            String string2 = activity.getString(R.string.power_saving);
            U5.j_2.d(string2, "getString(...)");
            String string3 = activity.getString(R.string.power_saving_desc);
            U5.j_2.d(string3, "getString(...)");
            // Only the Xiaomi power saving row passes true as the last PermissionItem argument.
            list.add(new PermissionItem(string2, string3, new PermissionCheck(this, 6), new PermissionCheck(this, 7), true));
        }
        this.items = list;
        this.lazyState = c7.e_2.q(new PermissionCheck(this, 8));
    }

    /**
     * Checks only rows whose name appears in the list. Unknown names are ignored, and a list
     * matching no row yields true. For example, a list holding the notification title and one
     * unknown name is decided by the notification check alone. Checks run in row order and stop at
     * the first false.
     */
    public final boolean allGranted(List list) {
        U5.j_2.e(list, "permissionNames");
        Iterable<PermissionItem> iterable = this.items;
        ArrayList arrayList = new ArrayList();
        for (PermissionItem permissionItem : iterable) {
            if (list.contains(permissionItem.name)) {
                arrayList.add(permissionItem);
            }
        }
        Iterable<PermissionItem> requested = arrayList;
        if (arrayList.isEmpty()) {
            return true;
        }
        for (PermissionItem requestedItem : requested) {
            if (!((Boolean) ((T5.a_2) requestedItem.check).invoke()).booleanValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Re-reads row state and drives the follow-ups after a settings screen. With no adapter and no
     * pending list, only the battery flag handling below can run.
     */
    public final void refresh() {
        AdapterHolder adapterHolder = this.adapter;
        if (adapterHolder != null) {
            // Mark every row as changed so its state is read again.
            int size = ((ArrayList) adapterHolder.items).size();
            for (int i = 0; i < size; i++) {
                adapterHolder.a.d(i, 1);
            }
        }
        if (this.awaitingBatterySettings) {
            PortalActivity portalActivity = this.activity;
            PermissionUtils permissionUtils = PermissionUtils.INSTANCE;
            // Same test as PermissionCheck kind 4. Once either source reports true, no follow-up
            // is needed.
            if (permissionUtils.isIgnoringBatteryOptimizations(portalActivity) || t6.d_2.e(portalActivity)) {
                this.awaitingBatterySettings = false;
            } else {
                AlertDialog alertDialog = this.dialog;
                // Follows up only while the permission dialog is still open. If the dialog is
                // gone, the flag is simply dropped.
                if (alertDialog != null && alertDialog.isShowing()) {
                    List list = this.pendingPermissions;
                    if (list == null || !list.contains(this.batteryPermissionName)) {
                        this.awaitingBatterySettings = false;
                    } else {
                        // The flag is cleared before any follow-up, so coming back here again does
                        // not repeat it unless kind 5 runs anew.
                        this.awaitingBatterySettings = false;
                        if (permissionUtils.isIgnoringBatteryOptimizations(portalActivity)) {
                            PermissionManager permissionManager = portalActivity.permissionManager;
                            if (permissionManager != null) {
                                permissionManager.refresh();
                            } else {
                                U5.j_2.j("permissionManager");
                                throw null;
                            }
                        } else {
                            // Any earlier battery dialog is dismissed first, so
                            // batteryOptimizationDialog holds only one.
                            Dialog dialog = portalActivity.batteryOptimizationDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Uses DispatchCallback codes 4 to 7 on the activity. The returned
                            // dialog is stored so the next follow-up can close it.
                            portalActivity.batteryOptimizationDialog = portalActivity.showCountdownDialog(R.string.battery_and_performance, R.string.battery_optimization_message, new DispatchCallback(portalActivity, 4), new DispatchCallback(portalActivity, 5), new DispatchCallback(portalActivity, 6), new DispatchCallback(portalActivity, 7));
                        }
                    }
                } else {
                    this.awaitingBatterySettings = false;
                }
            }
        }
        List pending = this.pendingPermissions;
        // When every pending name is now granted, PaymentCompletionListener with code 0 runs on
        // the main thread after 1000 ms.
        if (pending != null && allGranted(pending)) {
            new Handler(Looper.getMainLooper()).postDelayed(new PaymentCompletionListener(this, 0), 1000);
        }
    }

    // Shows a dialog for the permissions not granted yet, or runs the callback right away when none are missing.
    public final void request(List list, T5.a_2 callback) {
        Iterable<PermissionItem> iterable = this.items;
        ArrayList missing = new ArrayList();
        // With a list, only rows named in it are checked; null means every row.
        if (list != null) {
            Iterator<PermissionItem> it = iterable.iterator();
            while (it.hasNext()) {
                PermissionItem permissionItem = it.next();
                if (list.contains(permissionItem.name) && !((Boolean) ((T5.a_2) permissionItem.check).invoke()).booleanValue()) {
                    missing.add(permissionItem);
                }
            }
        } else {
            Iterator<PermissionItem> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                PermissionItem permissionItem = iterator.next();
                if (!((Boolean) ((T5.a_2) permissionItem.check).invoke()).booleanValue()) {
                    missing.add(permissionItem);
                }
            }
        }
        // When nothing is missing, the callback runs synchronously and no adapter, dialog or
        // stored state is touched.
        if (missing.isEmpty()) {
            callback.invoke();
            return;
        }
        // A null request becomes the full list of row names, giving refresh() concrete names to
        // pass to allGranted.
        if (list == null) {
            list = new ArrayList(H5.k_2.y(this.items));
            for (PermissionItem permissionItem : iterable) {
                list.add(permissionItem.name);
            }
        }
        // Stored before the dialog is built because refresh() and the button listeners read them
        // while the dialog is open.
        this.pendingPermissions = list;
        this.callback = (U5.k_2) callback;
        Context context = this.activity;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rv_recyler_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        // The adapter holds only the missing rows, so granted rows never appear in the dialog.
        this.adapter = new AdapterHolder(missing, this);
        recyclerView.setAdapter(this.adapter);
        // Not cancelable, so back presses and outside taps cannot close it. The negative button
        // goes through DialogButtonListener with code 1.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.restricted_permissions).setView(view).setPositiveButton(R.string.authorization, (DialogInterface.OnClickListener) null).setNegativeButton(R.string.not_now, new DialogButtonListener(this, 1)).setCancelable(false).create();
        alertDialog.show();
        this.dialog = alertDialog;
        // Buttons exist only after show(), hence the lookup here. The positive listener is set on
        // the View rather than through the builder, so a click does not dismiss the dialog
        // automatically; MultiPurposeClickListener decides when to close it.
        Button button = alertDialog.getButton(-1);
        if (button != null) {
            button.setTextColor(context.getColor(R.color.cpu_high_load));
            button.setOnClickListener(new MultiPurposeClickListener(this, missing, callback, alertDialog));
        }
        TextView textView = alertDialog.getButton(-2);
        if (textView != null) {
            textView.setTextColor(context.getColor(R.color.secondaryTextColor_));
        }
        // DismissCleanupListener with code 2 runs on every dismissal, whichever button or path
        // closes the dialog.
        alertDialog.setOnDismissListener(new DismissCleanupListener(this, 2));
    }
}
