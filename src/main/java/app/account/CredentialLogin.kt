/*
 * Logs in by passing an account and password to the repository's loginByEmailCode. The Result goes
 * to Hashing.postResult with liveData2, and on success the returned user, token and membership are
 * saved in SessionStore.
 */
package app.account

import android.content.Context
import app.util.Hashing

suspend fun credentialLogin(
    viewModel: MembershipViewModel,
    context: Context,
    account: String,
    password: String
) {
    val result = viewModel.repository.loginByEmailCode(context, account, password)

    Hashing.postResult(result, viewModel.liveData2)

    if (result.isFailure) {
        result.exceptionOrNull()
    } else {
        val data = result.getOrNull()!!
        SessionStore.saveLogin(context, data.user, data.token, data.membership)
    }
}
