/*
 * Keeps the list of permission rows, finds which are missing and shows one non-cancelable dialog
 * listing them. requestPermissions() filters the rows, stores the requested names and the
 * callback, and fills a RecyclerView adapter with the missing rows. recheckPermissions() redraws
 * those rows, follows up once after a battery settings visit, and schedules the completion step
 * one second after every pending permission is granted. adapter, dialog, callback,
 * pendingPermissions and awaitingBatterySettings carry state between these calls, so
 * recheckPermissions() has rows to redraw only after requestPermissions() has shown a dialog.
 */
package app.launch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.Toast;

import com.daldevan.base.utils.BrandUtils;
import com.daldevan.master.DispatchCallback;
import com.daldevan.master.PortalActivity;
import com.daldevan.master.R;
import com.lzf.easyfloat.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionManager {
    /**
     * Set by requestPermissions() to the adapter over the missing rows. It stays null until the
     * first dialog, and recheckPermissions() allows for that.
     */
    public PermissionAdapter adapter;
    /**
     * Localized title of the battery row and also the key recheckPermissions() looks for in
     * pendingPermissions, so callers must pass the same getString value.
     */
    public final String batteryPermissionName;
    public AlertDialog dialog;
    public Function0 callback;
    /** The private permission_manager_prefs store (PermissionCheck kind 8), opened on first use. */
    public final Lazy lazyState;

    public final PortalActivity activity;
    /**
     * Raised by PermissionCheck kind 5 before it opens the battery request. recheckPermissions()
     * clears it on every path that reads it.
     */
    public boolean awaitingBatterySettings;
    public final ArrayList<PermissionItem> items;
    /**
     * Names passed to the last requestPermissions() that found missing rows, or every row name when
     * that call passed null.
     */
    public List pendingPermissions;

    public PermissionManager(PortalActivity activity) {
        this.activity = activity;
        // Three rows exist on every device. A fourth is appended below on Xiaomi devices.
        PermissionItem[] permissionItems = new PermissionItem[3];
        String string = activity.getString(R.string.battery_and_performance);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        this.batteryPermissionName = string;
        ArrayList list = new ArrayList();
        String notificationTitle = activity.getString(R.string.notification);
        Intrinsics.checkNotNullExpressionValue(notificationTitle, "getString(...)");
        String notificationText = activity.getString(R.string.notice_notification_message);
        Intrinsics.checkNotNullExpressionValue(notificationText, "getString(...)");
        permissionItems[0] = new PermissionItem(notificationTitle, notificationText, new PermissionCheck(this, 0), new PermissionCheck(this, 1), false);
        String locationTitle = activity.getString(R.string.location_services);
        Intrinsics.checkNotNullExpressionValue(locationTitle, "getString(...)");
        String locationText = activity.getString(R.string.location_permission_desc);
        Intrinsics.checkNotNullExpressionValue(locationText, "getString(...)");
        permissionItems[1] = new PermissionItem(locationTitle, locationText, new PermissionCheck(this, 2), new PermissionCheck(this, 3), false);
        String batteryText = activity.getString(R.string.refresh_for_background);
        Intrinsics.checkNotNullExpressionValue(batteryText, "getString(...)");
        // The battery row uses batteryPermissionName as its name so recheckPermissions() can match it in
        // pendingPermissions.
        permissionItems[2] = new PermissionItem(this.batteryPermissionName, batteryText, new PermissionCheck(this, 4), new PermissionCheck(this, 5), false);
        list.addAll(Arrays.asList(permissionItems));
        if (BrandUtils.isXiaomi()) {
            String string2 = activity.getString(R.string.power_saving);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            String string3 = activity.getString(R.string.power_saving_desc);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            // Only the Xiaomi power saving row passes true as the last PermissionItem argument.
            list.add(new PermissionItem(string2, string3, new PermissionCheck(this, 6), new PermissionCheck(this, 7), true));
        }
        this.items = list;
        this.lazyState = LazyKt.lazy(new PermissionCheck(this, 8));
    }

    /**
     * Checks only rows whose name appears in the list. Unknown names are ignored, and a list
     * matching no row yields true. For example, a list holding the notification title and one
     * unknown name is decided by the notification check alone. Checks run in row order and stop at
     * the first false.
     */
    public final boolean allGranted(List list) {
        Intrinsics.checkNotNullParameter(list, "permissionNames");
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
            if (!requestedItem.check.invoke()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Re-reads row state and drives the follow-ups after a settings screen. With no adapter and no
     * pending list, only the battery flag handling below can run.
     */
    public final void recheckPermissions() {
        PermissionAdapter permissionAdapter = this.adapter;
        if (permissionAdapter != null) {
            // Mark every row as changed so its state is read again.
            int size = permissionAdapter.items.size();
            for (int i = 0; i < size; i++) {
                permissionAdapter.notifyItemChanged(i);
            }
        }
        if (this.awaitingBatterySettings) {
            PortalActivity portalActivity = this.activity;
            PermissionUtils permissionUtils = PermissionUtils.INSTANCE;
            // Same test as PermissionCheck kind 4. Once either source reports true, no follow-up
            // is needed.
            if (permissionUtils.isIgnoringBatteryOptimizations(portalActivity) || isBatteryWarningIgnored()) {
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
                                permissionManager.recheckPermissions();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("permissionManager");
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
        // When every pending name is now granted, the dialog is closed and the stored callback
        // runs on the main thread after 1000 ms.
        if (pending != null && allGranted(pending)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Function0 granted = this.callback;
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                if (granted != null) {
                    granted.invoke();
                }
            }, 1000);
        }
    }

    // Shows a dialog for the permissions not granted yet, or runs the callback right away when none are missing.
    public final void requestPermissions(List list, Function0 callback) {
        Iterable<PermissionItem> iterable = this.items;
        ArrayList missing = new ArrayList();
        // With a list, only rows named in it are checked; null means every row.
        if (list != null) {
            Iterator<PermissionItem> it = iterable.iterator();
            while (it.hasNext()) {
                PermissionItem permissionItem = it.next();
                if (list.contains(permissionItem.name) && !permissionItem.check.invoke()) {
                    missing.add(permissionItem);
                }
            }
        } else {
            Iterator<PermissionItem> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                PermissionItem permissionItem = iterator.next();
                if (!permissionItem.check.invoke()) {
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
        // A null request becomes the full list of row names, giving recheckPermissions() concrete names to
        // pass to allGranted.
        if (list == null) {
            list = new ArrayList(this.items.size());
            for (PermissionItem permissionItem : iterable) {
                list.add(permissionItem.name);
            }
        }
        // Stored before the dialog is built because recheckPermissions() and the button listeners read them
        // while the dialog is open.
        this.pendingPermissions = list;
        this.callback = callback;
        Context context = this.activity;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rv_recyler_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds only the missing rows, so granted rows never appear in the dialog.
        this.adapter = new PermissionAdapter(missing, this);
        recyclerView.setAdapter(this.adapter);
        // Not cancelable, so back presses and outside taps cannot close it. The negative button
        // only closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.restricted_permissions).setView(view).setPositiveButton(R.string.authorization, (DialogInterface.OnClickListener) null).setNegativeButton(R.string.not_now, (DialogInterface.OnClickListener) null).setCancelable(false).create();
        alertDialog.show();
        this.dialog = alertDialog;
        // Buttons exist only after show(), hence the lookup here. The positive listener is set on
        // the View rather than through the builder, so a click does not dismiss the dialog
        // automatically: it closes only once every row it listed is granted, and then runs the
        // callback; otherwise a toast says a permission is still missing.
        Button button = alertDialog.getButton(-1);
        if (button != null) {
            button.setTextColor(context.getColor(R.color.cpu_high_load));
            ArrayList missingNames = new ArrayList(missing.size());
            for (Object item : missing) {
                missingNames.add(((PermissionItem) item).name);
            }
            button.setOnClickListener(v -> {
                if (allGranted(missingNames)) {
                    callback.invoke();
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(context, R.string.mdtext_permission_still_missing, Toast.LENGTH_SHORT).show();
                }
            });
        }
        TextView textView = alertDialog.getButton(-2);
        if (textView != null) {
            textView.setTextColor(context.getColor(R.color.secondaryTextColor_));
        }
        // Every dismissal, whichever button or path closes the dialog, drops the state of this
        // request, so nothing from it stays reachable through the manager.
        alertDialog.setOnDismissListener(d -> {
            if (this.dialog != alertDialog) {
                return;
            }
            this.adapter = null;
            this.dialog = null;
            this.pendingPermissions = null;
            this.callback = null;
        });
    }

    /**
     * True once the user chose to ignore the battery optimization prompt (DispatchCallback code 5);
     * the battery row then counts as done. Kept in the permission_manager_prefs store.
     */
    public final boolean isBatteryWarningIgnored() {
        return ((SharedPreferences) this.lazyState.getValue()).getBoolean("battery_optimization_ignored", false);
    }

    public final void setBatteryWarningIgnored() {
        ((SharedPreferences) this.lazyState.getValue()).edit().putBoolean("battery_optimization_ignored", true).apply();
    }
}
