/*
 * Refreshes the stored session from the repository's fetchNotices result, which is posted to
 * liveData10 before the session is changed.
 */
package app.account

import android.content.Context
import app.util.Hashing

suspend fun userInfoRefresh(
    viewModel: MembershipViewModel,
    context: Context
) {

    val result = viewModel.repository.fetchNotices(context)
    Hashing.postResult(result, viewModel.liveData10)

    if (result.isFailure) {
        val processedEx = result.exceptionOrNull()
        // Only a ResolutionException clears the session. Any other failure leaves the stored login
        // as it was, while success overwrites it.
        if (processedEx is ResolutionException)
            SessionStore.clearSession(context)
    } else {
        val data = result.getOrNull()!!
        SessionStore.saveLogin(context, data.user, data.token, data.membership)
    }
}
