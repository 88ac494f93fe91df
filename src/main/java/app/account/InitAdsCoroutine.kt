/*
 * Verifies the endpoint and posts the result to liveData11. The stored session is cleared on
 * success and on an ApiException failure.
 */
package app.account

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun MembershipViewModel.initAdsCoroutine(context: Context) {
    viewModelScope.launch {
        val result = repository.verifyEndpoint(context)
        setResult(result, liveData11)
        result.onSuccess {
            SessionStore.clearSession(context)
        }.onFailure {
            // Any other failure type leaves the session untouched.
            if (it is ApiException) {
                SessionStore.clearSession(context)
            }
        }
    }
}
