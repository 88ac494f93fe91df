/*
 * Registers a new account, posts the result to registerLiveData, and on success saves the returned
 * user, token and membership, so the user is signed in right away.
 */
package app.account

import android.content.Context
import app.util.postResult

internal suspend fun ApiViewModel.registerCoroutine(
    context: Context,
    username: String,
    password: String,
) {
    val result = api.register(context, username, password)
    postResult(result, registerLiveData)
    result.onSuccess { userInfo ->
        val previous = SessionStore.currentUser
        SessionStore.saveLogin(context, userInfo.user, userInfo.token, userInfo.membership)
    }.onFailure { }
}
