/*
 * Waits five minutes, then schedules a refresh with flag false.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.delay

internal suspend fun delayedPrompt(context: Context) {
    delay(300000L)
    PeriodicRefresher.scheduleRefresh(context, false)
}
