package app.core

import android.content.Context
import app.account.SessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps the signed-in user's membership fresh: after a login or a membership change it checks
 * every 30 s (checkVipStatus), and five minutes later drops to every 5 min (delayedPrompt). Only
 * one loop runs at a time; a logout ends it.
 */
object PeriodicRefresher {
    private const val FOREGROUND_INTERVAL_MS = 30_000L
    private const val BACKGROUND_INTERVAL_MS = 5L * 60L * 1_000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var loopJob: Job? = null
    private var startJob: Job? = null
    private var foreground = false

    @JvmStatic
    fun start(context: Context) {
        val ctx = context.applicationContext ?: context
        // Repeated starts leave a running foreground loop alone.
        if (!SessionStore.isLoggedIn(ctx) || foreground) return
        scheduleRefresh(ctx, true)
        startJob?.cancel()
        startJob = scope.launch { delayedPrompt(ctx) }
    }

    @JvmStatic
    @Synchronized
    fun scheduleRefresh(context: Context, foreground: Boolean) {
        cancelRefresh()
        this.foreground = foreground
        val interval = if (foreground) FOREGROUND_INTERVAL_MS else BACKGROUND_INTERVAL_MS
        loopJob = scope.launch { checkVipStatus(context, interval) }
    }

    @JvmStatic
    @Synchronized
    fun cancelRefresh() {
        loopJob?.cancel()
        loopJob = null
        startJob?.cancel()
        startJob = null
        foreground = false
    }
}
