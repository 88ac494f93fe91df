/*
 * Asks the repository to send an email code of the given type and posts the result to liveData3.
 */
package app.account

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun MembershipViewModel.submitCoroutine(
    context: Context,
    email: String,
    type: String,
) {
    viewModelScope.launch {
        setResult(repository.sendEmailCode(context, email, type), liveData3)
    }
}
