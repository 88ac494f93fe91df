/*
 * Sends the OTP code through setPassword and posts the result to liveData7. On success it saves
 * the returned user, token and membership as the login session.
 */
package app.account

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun MembershipViewModel.loadUserCoroutine(
    context: Context,
    otpCode: String,
) {
    viewModelScope.launch {
        val result = repository.setPassword(context, otpCode)
        setResult(result, liveData7)
        result.onSuccess {
            SessionStore.saveLogin(context, it.user, it.token, it.membership)
        }
    }
}
