/*
 * Keeps the red-dot badges of the screens, keyed by a check-type string ("video_tutorial",
 * "version", "app_detail_<package>" ...). For each key it stores the time of the newest content and
 * the time the user last saw; the badge shows while the content is newer. Every change is also
 * published on indicator as a (key, badge) pair, and a BadgeContainer takes the pairs whose key
 * matches its tag. The same preferences also hold counters of the home screen (app_launch_count).
 */
package app.launch

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class BadgeManager private constructor(context: Context) {
    @JvmField val context: Context = context.applicationContext
    @JvmField val prefs: SharedPreferences = this.context.getSharedPreferences("badge_prefs", Context.MODE_PRIVATE)

    private val changes = MutableLiveData<Pair<String, BadgeIndicator>>()
    @JvmField val indicator: LiveData<Pair<String, BadgeIndicator>> = changes

    /** Records the time of the newest content under checkType (any clock, as long as it stays the same per key). */
    fun updateBadgeTimestamp(updateTime: Long, checkType: String) {
        prefs.edit().putLong("badge_update_$checkType", updateTime).apply()
        publish(checkType)
    }

    /** The user has seen the content: the newest time recorded so far becomes the seen time. */
    fun markAsRead(checkType: String) {
        prefs.edit().putLong("badge_read_$checkType", prefs.getLong("badge_update_$checkType", 0L)).apply()
        publish(checkType)
    }

    fun getBadgeState(checkType: String): BadgeIndicator {
        val updated = prefs.getLong("badge_update_$checkType", 0L)
        val read = prefs.getLong("badge_read_$checkType", 0L)
        return if (updated > read) Dot else NoBadge
    }

    // The settings screen's names for the same three calls.
    fun showBadge(updateTime: Long, checkType: String) = updateBadgeTimestamp(updateTime, checkType)

    fun clearBadge(checkType: String) = markAsRead(checkType)

    fun getBadge(checkType: String): BadgeIndicator = getBadgeState(checkType)

    private fun publish(checkType: String) {
        changes.value = checkType to getBadgeState(checkType)
    }

    companion object {
        @Volatile
        private var instance: BadgeManager? = null

        /** One manager for the whole app, so every screen sees the same badges. */
        @JvmStatic
        fun getInstance(context: Context): BadgeManager =
            instance ?: synchronized(this) {
                instance ?: BadgeManager(context).also { instance = it }
            }
    }
}
