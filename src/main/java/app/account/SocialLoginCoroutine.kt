/*
 * Runs a social login with the given username and password, posts the result to
 * socialLoginLiveData, and saves user, token and membership in SessionStore on success.
 */
package app.account

import android.content.Context
import app.util.postResult

internal suspend fun ApiViewModel.socialLoginCoroutine(
    context: Context,
    username: String,
    password: String,
) {
    val result = api.socialLogin(context, username, password)
    postResult(result, socialLoginLiveData)
    result.onSuccess { userInfo ->
        val previous = SessionStore.currentUser
        SessionStore.saveLogin(context, userInfo.user, userInfo.token, userInfo.membership)
    }.onFailure { }
}
