/*
 * Logs in with email and code and posts the result to liveData8. On success it stores the returned
 * user, token and membership in SessionStore.
 */
package app.account

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun MembershipViewModel.saveUserCoroutine(
    context: Context,
    email: String,
    code: String,
) {
    viewModelScope.launch {
        val result = repository.login(context, email, code)
        setResult(result, liveData8)
        result.onSuccess {
            SessionStore.saveLogin(context, it.user, it.token, it.membership)
        }
    }
}
