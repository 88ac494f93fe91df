/*
 * Runs one background user-info fetch and reconciles the local session with it; every write or
 * clear first checks that the stored token still equals the token captured at construction, so a
 * session switched during the call is left alone.
 */
package app.entitlement

import android.content.Context
import logging.AppLog

/**
 * 静默拉一次用户信息：本机 token 仍是 [identityToken] 时把结果写回会话；
 * 业务码明确拒绝（[BusinessRejectedException]）且 token 未变时清掉本机会话。任何失败只记日志。
 */
internal class SilentUserInfoRefresh(
    private val context: Context,
    private val identityToken: String?,
) {
    suspend fun run() {
        // The outer runCatching only catches what is thrown outside the Result chain, such as
        // exceptions from the store calls inside the callbacks; a failed Result is handled in
        // onFailure below.
        runCatching {
            EntitlementRemote.instance.getUserInfo(context).onSuccess { user ->
                if (!identityToken.isNullOrEmpty() && VipStatusStore.getToken(context) == identityToken)
                    VipStatusStore.saveSession(
                        context, user.user, user.token,
                        user.membership, user.entitlement, manual = true,
                    )
            }.onFailure { error ->
                if (error is BusinessRejectedException &&
                    VipStatusStore.getToken(context) == identityToken
                )
                    // Unlike the save branch, this comparison also runs when identityToken is null
                    // or empty.
                    VipStatusStore.clearSession(context)
            }
        }.onFailure { throwable ->
            AppLog.error("onShellIdentityReady silent getUserInfo failed", throwable)
        }
    }
}
