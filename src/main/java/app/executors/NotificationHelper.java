package app.executors;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.activation.NotificationStatus;
import com.daldevan.master.R;

/** The "wireless_activation" notification channel and whether notifications can be shown. */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "wireless_activation";

    private NotificationHelper() {
    }

    public static void ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT < 26) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null || manager.getNotificationChannel(CHANNEL_ID) != null) return;
        // High importance so the pairing-code prompt alerts.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.activation_notification_title), NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);
    }

    public static NotificationStatus status(Context context) {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context,
                "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return NotificationStatus.PERMISSION_MISSING;
        }
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return NotificationStatus.APP_BLOCKED;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            NotificationChannel channel = manager != null ? manager.getNotificationChannel(CHANNEL_ID) : null;
            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return NotificationStatus.CHANNEL_BLOCKED;
            }
        }
        return NotificationStatus.AVAILABLE;
    }
}
