package app.entitlement

import android.content.Context
import app.account.AccountApi
import app.account.SessionStore
import logging.AppLogger

/**
 * One init-data refresh for the shell identity the engine reported, started by
 * SessionStore.refreshShellIdentity on an IO coroutine. The result is applied only while
 * [generation] is still the gate's; a success records the stamp and session it was made for, and
 * a session queued meanwhile starts one chained refresh.
 */
object IdentityRefreshTask {
    suspend fun run(context: Context, generation: Long, apkStamp: String?, sessionKey: String) {
        val result = runCatching { AccountApi.instance.fetchInitData(context) }.getOrElse { Result.failure(it) }
        val gate = SessionStore.refreshGate
        var queued: String? = null
        synchronized(gate.lock) {
            // A newer refresh owns the gate: this one's answer is dropped.
            if (generation != gate.generation) return
            gate.active = false
            if (result.isSuccess) {
                gate.apkStamp = apkStamp
                gate.sessionKey = sessionKey
            }
            queued = gate.queuedSessionKey
            gate.queuedSessionKey = null
        }
        result.onSuccess { SessionStore.pushInitData(context, it) }
            .onFailure { AppLogger.warn("refreshShellIdentity onFailure: ${it.message}") }
        queued?.let { SessionStore.refreshShellIdentity(context, false, apkStamp, it) }
    }
}
