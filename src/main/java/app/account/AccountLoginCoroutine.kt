/*
 * Signs in with a username and password, posts the result to loginLiveData, and on success saves
 * the returned user, token and membership through SessionStore.saveLogin; a failure is only
 * posted.
 */
package app.account

import android.content.Context
import app.util.postResult

internal suspend fun ApiViewModel.accountLoginCoroutine(
    context: Context,
    username: String,
    password: String,
) {
    val result = api.login(context, username, password)
    postResult(result, loginLiveData)
    result.onSuccess { userInfo ->
        val previous = SessionStore.currentUser

        SessionStore.saveLogin(context, userInfo.user, userInfo.token, userInfo.membership)
    }.onFailure { }
}
