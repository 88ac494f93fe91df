/*
 * Redeems a share code through the view model's repository and publishes the wrapped outcome to
 * accountResult.
 */
package app.account

import android.content.Context

suspend fun accountSignInJob(
    vm: ResolutionViewModel,
    context: Context,
    userId: String,
    deviceId: String,
    token: String,
) {
    val result = vm.repository.useShareCode(context, userId, deviceId, token)
    vm.accountResult.value = ResultEvent(result)
}
