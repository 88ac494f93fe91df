/*
 * Runs one mapping-config fetch for the given model and request and passes its result to the view
 * model's mappingSink through StringFormat.deliver.
 */
package app.entitlement

import android.content.Context
import app.util.StringFormat
import com.daldevan.master.models.data.MappingConfigRequest

/** 按请求拉取映射配置，并把结果交给 [MappingViewModel] 的 mappingSink。 */
internal class MappingConfigFetch(
    private val owner: MappingViewModel,
    private val context: Context,
    private val model: Int,
    private val value: MappingConfigRequest,
) {
    suspend fun run() {
        // owner.remote is read when run executes, not captured at construction.
        val result = owner.remote.fetchMappingConfig(context, model, value)
        StringFormat.deliver(result, owner.mappingSink)
    }
}
