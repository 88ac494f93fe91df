/*
 * Builds the notification channel of CoreService's foreground notification: low importance and
 * silent, since it only shows that the core is running and carries the Exit and Restart actions.
 */
package notify

import android.app.NotificationChannel
import android.app.NotificationManager

object NotificationChannelHelper {
    private const val NAME = "K2 core service"

    /** Nothing to prepare before API 26 checks; kept so callers read in order. */
    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun prepareChannel() = prepare()

    @JvmStatic
    fun createChannel(id: String): NotificationChannel =
        NotificationChannel(id, NAME, NotificationManager.IMPORTANCE_LOW)

    @JvmStatic
    fun configure(channel: NotificationChannel) {
        channel.setSound(null, null)
        channel.enableVibration(false)
        channel.setShowBadge(false)
    }
}
