/*
 * Broadcast receiver of a screen, kind selecting which: kind 2 is the app detail screen, which
 * reloads its local mapping files when the active mapping file of its app changed
 * (com.daldevan.master.MAPPING_FILE_CHANGED, sent locally by the broadcast bridge).
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldevan.master.AppDetailSettingsActivity;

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
        if (kind == 2 && intent != null && "com.daldevan.master.MAPPING_FILE_CHANGED".equals(intent.getAction())) {
            AppDetailSettingsActivity activity = (AppDetailSettingsActivity) target;
            // Changes of other apps' files are ignored.
            if (activity.app != null && Objects.equals(intent.getStringExtra("packageName"), activity.app.packageName)) {
                activity.refreshLocalMappings();
            }
        }
    }
}
