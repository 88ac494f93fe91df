/*
 * Requests a password reset for the email and posts the repository's result to liveData5, with no
 * further handling.
 */
package app.account

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun MembershipViewModel.fetchCoroutine(
    context: Context,
    email: String,
) {
    viewModelScope.launch {
        setResult(repository.resetPassword(context, email), liveData5)
    }
}
