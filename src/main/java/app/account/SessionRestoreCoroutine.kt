/*
 * Restores a session through the API and posts the result to sessionRestoreLiveData. On success
 * SessionStore saves the user, token and membership again. A ResolutionException clears the stored
 * session, and any other failure keeps it.
 */
package app.account

import android.content.Context
import app.util.postResult

internal suspend fun ApiViewModel.sessionRestoreCoroutine(context: Context) {
    val result = api.restoreSession(context)
    postResult(result, sessionRestoreLiveData)
    result.onSuccess { userPayload ->
        val previous = SessionStore.currentUser
        SessionStore.saveLogin(context, userPayload.user, userPayload.token, userPayload.membership)
    }.onFailure { throwable ->
        if (throwable is ResolutionException) {
            SessionStore.clearSession(context)
        }
    }
}
