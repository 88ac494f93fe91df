/*
 * Fetches user init data and posts it. On success it sends the data as JSON to a content provider,
 * then records timestamps and applies it to the session store.
 */
package app.account

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.daldevan.master.models.data.InitData
import app.util.Hashing
import logging.Logger2
import y5.VipStatusContract
import app.core.JsonUtils

suspend fun initDataLoadJob(vm: MembershipViewModel, context: Context) {
    val result = vm.repository.fetchUserInfo(context)
    Hashing.postResult(result, vm.initDataResult)
    if (result.isSuccess) {
        val initData = result.getOrThrow() as InitData
        val appContext = context.applicationContext
        val bundle = Bundle().apply {
            putString("init_data_json", JsonUtils.codec.toJson(initData))
        }
        // Any exception from the provider call is swallowed, so the reply is null and the recorded
        // update time falls back to 0.
        val reply = runCatching {
            appContext.contentResolver.call(
                VipStatusContract.contentUri,
                "set_init_data",
                null,
                bundle,
            )
        }.getOrNull()
        SessionStore.initDataUpdatedAt = reply?.getLong("init_data_updated_at", 0L) ?: 0L
        // elapsedRealtime counts from boot, so this timestamp is unaffected by wall-clock changes.
        SessionStore.initFetchedAt = SystemClock.elapsedRealtime()
        SessionStore.applyInitData(initData)
    }
    result.exceptionOrNull()?.let { error -> Logger2.error("getInitData onFailure: ${error.message}") }
}
