/*
 * Announces the live-stream state (runtime state, desired mode, and whether this is a diagnostics
 * refresh) to the app's screens and to the float bar's indicator, in-process and across
 * processes; and tells the app's screens that a package's active mapping file changed. Also the
 * two labels the mapping-file lists show: a config's id as a short code and an age such as
 * "5 minutes ago".
 */
package app.stats;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

public final class RuntimeHelper {
    private RuntimeHelper() {
    }

    /** A config's numeric id as the short code the lists show: base 36, upper case (1295 -> "#ZZ"). */
    public static String encodeConfigId(int id) {
        return "#" + Integer.toString(id, 36).toUpperCase(Locale.ROOT);
    }

    /** The backend's time (seconds since the epoch) relative to now, in the device's language. */
    public static String formatRelativeTime(Context context, long seconds) {
        return DateUtils.getRelativeTimeSpanString(seconds * 1000L, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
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

    /**
     * The float switched the package's active mapping file. The broadcast goes to the app's
     * package only; the main process's broadcast bridge hands it on locally to the open screens.
     */
    public static void broadcastMappingChanged(Context context, String packageName, String fileName) {
        Intent intent = new Intent("com.daldevan.master.MAPPING_FILE_CHANGED")
                .putExtra("packageName", packageName)
                .putExtra("fileName", fileName);
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    /** A user name as the VIP screen shows it: first and last character kept, the rest starred. */
    public static String maskString(String text) {
        if (text == null || text.length() <= 2) return text;
        StringBuilder sb = new StringBuilder().append(text.charAt(0));
        for (int i = 1; i < text.length() - 1; i++) sb.append('*');
        return sb.append(text.charAt(text.length() - 1)).toString();
    }
}
