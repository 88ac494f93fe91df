/*
 * Signs in with an account string that may be an email address or a phone number, and posts either
 * outcome to emailLoginLiveData; success saves the session through SessionStore.
 */
package app.account

import android.content.Context
import android.util.Patterns
import app.util.postResult

internal suspend fun ApiViewModel.emailOrPhoneLoginCoroutine(
    context: Context,
    account: String,
    password: String,
) {
    val isEmail = Patterns.EMAIL_ADDRESS.matcher(account).matches()
    val result = if (isEmail) {
        api.loginWithEmail(context, account, password)
    } else {
        api.loginWithPhone(context, account, password)
    }
    postResult(result, emailLoginLiveData)
    result.onSuccess { userInfo ->
        val previous = SessionStore.currentUser

        SessionStore.saveLogin(context, userInfo.user, userInfo.token, userInfo.membership)
    }.onFailure { }
}
