/*
 * Runs one init-config fetch for the given model and passes its result to the view model's
 * initSink through StringFormat.deliver.
 */
package app.entitlement

import android.content.Context
import app.util.StringFormat

/** 拉取初始配置，并把结果交给 [MappingViewModel] 的 initSink。 */
internal class InitConfigFetch(
    private val owner: MappingViewModel,
    private val context: Context,
    private val model: Int,
) {
    suspend fun run() {
        val result = owner.remote.fetchInitConfig(context, model)
        StringFormat.deliver(result, owner.initSink)
    }
}
