/*
 * Announces the live-stream state (runtime state, desired mode, and whether this is a diagnostics
 * refresh) to the app's screens and to the float bar's indicator, in-process and across
 * processes.
 */
package app.stats;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class RuntimeHelper {
    private RuntimeHelper() {
    }

    public static void broadcastStreamState(Context context, int runtimeMode, int desiredMode, boolean diagnostics) {
        Intent intent = new Intent("com.daldevan.master.LIVE_STREAM_STATE_CHANGED")
                .putExtra("state", runtimeMode)
                .putExtra("desired_mode", desiredMode)
                .putExtra("diagnostics", diagnostics);
        // The bar's indicator listens locally; the settings screen may run in another process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent));
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
