/*
 * Fetches init data and applies it only if the shared gate's version still equals the version
 * captured when the refresh started, so a newer refresh supersedes this one. Gate state is read
 * and written only under gate.lock; the network call runs before the lock and the apply runs after
 * it. On apply, the data is written through a ContentProvider call and cached in VipStatusStore,
 * and it may trigger entitlement or check handling. A device id queued while this refresh was in
 * flight starts one chained refresh at the end.
 */
package app.entitlement

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import app.core.ConfigSync
import app.core.ShellIdentity
import logging.AppLog
import app.provider.ProviderUris
import app.update.UpdateStates
import com.bumptech.glide.DeviceChecks
import com.daldevan.master.models.data.InitData

/**
 * 从服务端刷新 initData，并按发起时的版本号 / 身份决定结果是否落地。
 */
internal class InitDataRefresh(
    private val context: Context,
    private val baseVersion: Long,
    private val baseIdentity: String?,
    private val baseDeviceId: String?,
) {
    /** 读取 initData；调用本身抛出的异常记日志后转成失败结果。 */
    private suspend fun fetchInitData(context: Context): Result<InitData> {
        // getInitData already returns a Result; runCatching only traps what the call throws, and
        // getOrElse folds that into a failure so run sees one shape.
        return runCatching {
            EntitlementRemote.instance.getInitData(context)
        }.getOrElse { throwable ->
            AppLog.error("refreshInitDataFromServer failed", throwable)
            Result.failure(throwable)
        }
    }

    suspend fun run() {
        val result = fetchInitData(context)
        val failed = result.isFailure
        // The identity is read after the fetch, so the gate checks compare against the identity at
        // completion, not at start.
        val identity = ShellIdentity.currentId(context)
        val gate = VipStatusStore.initDataGate
        var apply = false
        var pendingDeviceId: String? = null
        synchronized(gate.lock) {
            // 只有版本未变、身份仍一致时结果才落地；成功时记下这次用过的设备号与身份。
            if (baseVersion == gate.version && (baseIdentity == null || baseIdentity == identity)) {
                // A failed result still sets apply so its failure is logged, but it does not
                // record an applied device id or identity.
                if (!failed) {
                    gate.appliedDeviceId = baseDeviceId
                    gate.appliedIdentity = baseIdentity
                }
                apply = true
            }
            // 本轮仍是当前版本：结束在飞状态，取出等待中的设备号；与已落地的相同则不必再刷。
            if (baseVersion == gate.version) {
                gate.inFlight = false
                gate.job = null
                pendingDeviceId = gate.pendingDeviceId
                gate.pendingDeviceId = null
                // For example, a pending id equal to appliedDeviceId with an unchanged identity is
                // dropped; a different id or identity is kept for the chained refresh.
                val pending = pendingDeviceId
                if (pending.isNullOrEmpty() ||
                    pending == gate.appliedDeviceId && identity == gate.appliedIdentity
                ) {
                    pendingDeviceId = null
                }
            }
        }
        if (apply) {
            result.onSuccess { initData ->
                // 通过 ContentProvider 写入 initData，并记下对端返回的更新时间。
                val applicationContext = context.applicationContext
                val bundle = Bundle()
                bundle.putString("init_data_json", ConfigSync.json.toJson(initData))
                // If the provider call throws, reply is null and initDataUpdatedAt falls back to
                // 0.
                val reply = runCatching {
                    applicationContext.contentResolver.call(ProviderUris.contentUri, "set_init_data", null, bundle)
                }.getOrNull()
                VipStatusStore.initDataUpdatedAt = reply?.getLong("init_data_updated_at", 0L) ?: 0L
                // elapsedRealtime counts from boot and is unaffected by wall-clock changes.
                VipStatusStore.initDataSyncedAt = SystemClock.elapsedRealtime()
                VipStatusStore.applyInitData(initData)
                val entitlement = initData.entitlement
                if (!entitlement.isNullOrBlank()) {
                    VipStatusStore.applyEntitlement(context, initData.entitlement, manual = false, tagStatus = true)
                } else if (DeviceChecks.isEligible(context) && !VipStatusStore.isLoggedIn(context) && initData.check) {
                    // A reset happens only when a check is pending and its state was never stamped
                    // (timestamp 0). Both are cleared under stateLock, and a new check is
                    // requested after the lock is released.
                    var reset = true
                    synchronized(VipStatusStore.stateLock) {
                        VipStatusStore.loadState(context)
                        val state = VipStatusStore.checkState
                        if (VipStatusStore.pendingCheck != null && state != null && state.timestamp == 0L) {
                            VipStatusStore.pendingCheck = null
                            VipStatusStore.checkState = null
                        } else {
                            reset = false
                        }
                    }
                    if (reset) {
                        ConfigSync.requestCheck(context)
                    }
                }
                // This runs whichever entitlement branch was taken.
                UpdateStates.current().forceUpdateEnabled.set(initData.enableForceUpdate)
            }
            result.onFailure { throwable -> AppLog.info("refreshInitDataFromServer onFailure: ${throwable.message}") }
        }
        // 等待期间又来了新的设备号：用它再刷一次。
        pendingDeviceId?.let { VipStatusStore.refreshInitDataFromServer(context, false, identity, it) }
    }
}
