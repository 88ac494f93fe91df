/*
 * Logs in with either an email address or another account identifier. The Result is posted to
 * liveData1 through Hashing.postResult, and the session is saved only on success.
 */
package app.account

import android.content.Context
import android.util.Patterns
import app.util.Hashing

suspend fun emailOrPhoneLogin(
    viewModel: MembershipViewModel,
    context: Context,
    accountOrPhone: String,
    password: String
) {
    val r = viewModel.repository
    // Android's EMAIL_ADDRESS pattern picks the route: input matching it goes to loginByEmail,
    // anything else, such as digits-only input, goes to loginWithAccount.
    val result = if (Patterns.EMAIL_ADDRESS.matcher(accountOrPhone).matches())
        r.loginByEmail(context, accountOrPhone, password)
    else
        r.loginWithAccount(context, accountOrPhone, password)


    Hashing.postResult(result, viewModel.liveData1)

    if (result.isFailure) {
        result.exceptionOrNull()
    } else {
        val data = result.getOrNull()!!
        SessionStore.saveLogin(context, data.user, data.token, data.membership)
    }
}
