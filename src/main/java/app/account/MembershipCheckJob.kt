/*
 * Runs a connectivity check and posts its result. It clears the stored session on success or on a
 * ResolutionException failure, and other failures leave the session in place.
 */
package app.account

import android.content.Context
import app.util.Hashing

suspend fun membershipCheckJob(vm: MembershipViewModel, context: Context) {
    val result = vm.repository.checkConnectivity(context)
    Hashing.postResult(result, vm.connectivityResult)
    if (result.isSuccess) {
        SessionStore.clearSession(context)
    }
    val exception = result.exceptionOrNull()
    if (exception != null && exception is ResolutionException) {
        SessionStore.clearSession(context)
    }
}
