/*
 * Quietly refreshes the stored login through AccountApi.instance.getUserInfo, saving user, token,
 * membership and ticket on success and clearing the session on a ResolutionException.
 */
package app.account

import android.content.Context
import com.daldevan.master.models.data.UserInfo
import logging.AppLogger

internal class ShellIdentityCoroutine(private val context: Context) {
    suspend operator fun invoke() {
        try {
            val api = AccountApi.instance
            val result: Result<UserInfo> = api.getUserInfo(context)
            result.onSuccess { info ->
                SessionStore.saveLogin(context, info.user, info.token, info.membership, info.entitlement)
            }
            val error: Throwable? = result.exceptionOrNull()
            // Only a ResolutionException clears the session; any other failure leaves the saved
            // login as it was.
            if (error != null && error is ResolutionException) {
                SessionStore.clearSession(context)
            }
        } catch (t: Throwable) {
            AppLogger.error("onShellIdentityReady silent getUserInfo failed", t)
        }
    }
}
