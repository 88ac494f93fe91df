/*
 * Signs in with a single token through the repository's loginByGoogle. The Result is posted to
 * liveData9 via Hashing.postResult, and on success the user, token and membership are saved to
 * SessionStore.
 */
package app.account

import android.content.Context
import app.util.Hashing

suspend fun tokenLogin(
    viewModel: MembershipViewModel,
    context: Context,
    loginToken: String
) {
    val r = viewModel.repository.loginByGoogle(context, loginToken)


    Hashing.postResult(r, viewModel.liveData9)

    if (r.isFailure) {
        r.exceptionOrNull()
    } else {
        val data = r.getOrNull()!!
        SessionStore.saveLogin(context, data.user, data.token, data.membership)
    }
}
