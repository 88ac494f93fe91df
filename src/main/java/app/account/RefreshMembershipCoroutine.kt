/*
 * Asks the API to refresh membership and posts the result to refreshMembershipLiveData;
 * SessionStore clears the session on success and on a ResolutionException, while other failures
 * leave it as is.
 */
package app.account

import android.content.Context
import app.util.postResult

internal suspend fun ApiViewModel.refreshMembershipCoroutine(
    context: Context
) {
    val result = api.refreshMembership(context)
    postResult(result, refreshMembershipLiveData)
    result.onSuccess {
        SessionStore.clearSession(context)
    }.onFailure { throwable ->
        if (throwable is ResolutionException) {
            SessionStore.clearSession(context)
        }
    }
}
