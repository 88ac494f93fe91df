/*
 * Logs out through the API and posts the result to sessionClearLiveData; the local session is
 * cleared on success or on a ResolutionException.
 */
package app.account

import android.content.Context
import app.util.postResult

internal suspend fun ApiViewModel.sessionClearCoroutine(context: Context) {
    val result = api.logout(context)
    postResult(result, sessionClearLiveData)
    result.onSuccess {
        SessionStore.clearSession(context)
    }.onFailure { throwable ->
        if (throwable is ResolutionException) {
            SessionStore.clearSession(context)
        }
    }
}
