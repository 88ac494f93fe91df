/*
 * Changes the password through the repository and posts the result. On success it saves the
 * returned user, token and membership as the new login.
 */
package app.account

import android.content.Context
import com.daldevan.master.models.data.UserInfo
import app.util.Hashing

suspend fun userInfoLoadJob(
    vm: MembershipViewModel,
    context: Context,
    oldPassword: String,
    newPassword: String,
) {
    val result = vm.repository.changePassword(context, oldPassword, newPassword)
    Hashing.postResult(result, vm.userInfoResult)
    if (result.isSuccess) {
        val info = result.getOrThrow() as UserInfo
        SessionStore.saveLogin(context, info.user, info.token, info.membership)
    }
    result.exceptionOrNull()
}
