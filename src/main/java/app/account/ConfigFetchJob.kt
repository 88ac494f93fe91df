/*
 * Binds an email address using a code through the repository, then posts the result to
 * bindEmailResult.
 */
package app.account

import android.content.Context
import app.util.Hashing

suspend fun configFetchJob(
    vm: MembershipViewModel,
    context: Context,
    email: String,
    code: String,
) {
    val result = vm.repository.bindEmail(context, email, code)
    Hashing.postResult(result, vm.bindEmailResult)
}
