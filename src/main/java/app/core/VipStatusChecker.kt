/*
 * Repeats until cancelled or logged out. Each pass fetches user info and saves it as the login on
 * success, or clears the session on a ResolutionException. It then waits intervalMs before the
 * next pass.
 */
package app.core

import android.content.Context
import app.account.ApiRepository
import app.account.ResolutionException
import app.account.SessionStore
import logging.Logger2
import com.daldevan.master.models.data.UserInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay

/**
 * Periodic VIP status check coroutine.
 * - Refreshes the stored login while the user is logged in
 * - Clears the session on a [ResolutionException]
 */
internal suspend fun checkVipStatus(context: Context, intervalMs: Long) {
    // A context with no Job counts as active, so the loop then stops only on logout.
    while (currentCoroutineContext()[Job]?.isActive != false) {
        if (!SessionStore.isLoggedIn(context)) {
            // Logging out also cancels the periodic refresh before the loop ends.
            PeriodicRefresher.cancelRefresh()
            break
        }
        val result: Result<Result<UserInfo>> = runCatching {
            val fetched: Result<UserInfo> = ApiRepository.instance.fetchNotices(context)
            fetched.onSuccess { info ->
                SessionStore.saveLogin(context, info.user, info.token, info.membership)
            }
            if (fetched.exceptionOrNull() is ResolutionException) {
                SessionStore.clearSession(context)
            }
            fetched
        }
        // Only exceptions thrown inside the block are logged; a failed Result from fetchNotices is
        // not.
        result.exceptionOrNull()?.let { Logger2.c("VipStatusChecker error", it) }
        // delay is cancellable, so cancelling the job ends the loop here.
        delay(intervalMs)
    }
}
