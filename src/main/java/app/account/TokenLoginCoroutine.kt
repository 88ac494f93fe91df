/*
 * Signs in with an existing token, posts the result to tokenLoginLiveData, and on success saves
 * the returned user, token and membership in SessionStore.
 */
package app.account

import android.content.Context
import app.util.postResult

internal suspend fun ApiViewModel.tokenLoginCoroutine(
    context: Context,
    token: String,
) {
    val result = api.tokenLogin(context, token)
    postResult(result, tokenLoginLiveData)
    result.onSuccess { userInfo ->
        val previous = SessionStore.currentUser
        SessionStore.saveLogin(context, userInfo.user, userInfo.token, userInfo.membership)
    }.onFailure { }
}
