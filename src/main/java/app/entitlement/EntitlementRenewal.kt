/*
 * Performs one background entitlement renewal and always releases the shared refreshing flag
 * afterwards so a later renewal can start. A forced refresh requested meanwhile is replayed once.
 */
package app.entitlement

import android.content.Context
import app.account.AccountApi as EntitlementRemote
import app.account.ResolutionException as BusinessRejectedException
import app.account.SessionStore as VipStatusStore
import com.daldevan.master.K2App
import logging.AppLog

/**
 * 后台续期：拉一次用户信息，本机 token 仍是 [expectedInvitation] 时写回会话，
 * 业务码明确拒绝时清掉会话；结束后放开续期标记，必要时补一次强刷。
 */
internal class EntitlementRenewal(
    private val context: Context,
    private val expectedInvitation: String?,
) {
    suspend fun run() {
        // The finally block resets the flag even when the fetch or the store calls throw.
        try {
            EntitlementRemote.instance.getUserInfo(context).onSuccess { user ->
                // 只在本机 token 未变时写回，避免异步返回覆盖已切换的会话。
                if (!expectedInvitation.isNullOrEmpty() && VipStatusStore.getToken(context.applicationContext as? K2App) == expectedInvitation)
                    VipStatusStore.saveLogin(context, user.user, user.token, user.membership, user.entitlement)
            }.onFailure { throwable ->
                // 业务码明确拒绝([BusinessRejectedException])才清本机会话。
                if (throwable is BusinessRejectedException &&
                    VipStatusStore.getToken(context.applicationContext as? K2App) == expectedInvitation
                )
                    VipStatusStore.clearSession(context)
            }
        } catch (throwable: Throwable) {
            AppLog.error("requestBackgroundEntitlementRenew failed", throwable)
        } finally {
            VipStatusStore.refreshing.set(false)
            // 等待期间有人请求过强刷：补一次。
            if (VipStatusStore.forceRefreshPending.getAndSet(false))
                VipStatusStore.refreshEntitlement(context, force = true)
        }
    }
}
