/*
 * Broadcast receiver of a screen, kind selecting which: kind 1 is the home screen, which loads the
 * user and membership again when the float bar is shown to a VIP user (local UPDATE_FLOAT_STATUS,
 * its "status" extra a FloatState name); kind 2 is the app detail screen, which
 * reloads its local mapping files when the active mapping file of its app changed
 * (com.daldevan.master.MAPPING_FILE_CHANGED, sent locally by the broadcast bridge); kind 3 is the
 * hybrid-mode test screen, which asks whether to exit when the engine turns hybrid-mode testing
 * off (HYBRID_MODE_TESTING_STATUS_CHANGED with isOn false) while the test runs.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.account.SessionStore;
import app.common.FloatState;
import com.daldevan.master.AppDetailSettingsActivity;
import com.daldevan.master.HybridModeTestActivity;
import com.daldevan.master.HybridStepRunnable;
import com.daldevan.master.PortalActivity;
import logging.Logger2;

import java.util.Objects;

public final class FloatStatusReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public FloatStatusReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 1) {
            String status = intent.getStringExtra("status");
            if (status == null) return;
            PortalActivity activity = (PortalActivity) target;
            try {
                if (FloatState.valueOf(status) == FloatState.Show && SessionStore.isVipActive(activity)) {
                    activity.getAppViewModel().refreshUser(activity);
                }
            } catch (IllegalArgumentException e) {
                // A name that is not a FloatState constant is logged instead of crashing the receiver.
                Logger2.error("Invalid FloatStatus received: " + status, e);
            }
            return;
        }
        if (kind == 2 && intent != null && "com.daldevan.master.MAPPING_FILE_CHANGED".equals(intent.getAction())) {
            AppDetailSettingsActivity activity = (AppDetailSettingsActivity) target;
            // Changes of other apps' files are ignored.
            if (activity.app != null && Objects.equals(intent.getStringExtra("packageName"), activity.app.packageName)) {
                activity.refreshLocalMappings();
            }
        }
        // A broadcast without "isOn" counts as still on and does nothing.
        if (kind == 3 && intent != null && "com.daldevan.master.HYBRID_MODE_TESTING_STATUS_CHANGED".equals(intent.getAction())
                && !intent.getBooleanExtra("isOn", true)) {
            HybridModeTestActivity activity = (HybridModeTestActivity) target;
            // Once the test has ended the broadcast is dropped.
            if (activity.running) {
                // Step 4 shows the exit dialog.
                activity.runOnUiThread(new HybridStepRunnable(activity, 4));
            }
        }
    }
}
