/*
 * Sends a mapping config request for code through apiRepository, then passes the outcome and
 * mappingConfigResult to postResult.
 */
package app.account

import android.content.Context
import app.util.postResult

// 映射配置异步
suspend fun ResolutionViewModel.mappingConfigRequest(context: Context, code: Int, request: com.daldevan.master.models.data.MappingConfigRequest) {
    postResult(apiRepository.sendMappingConfig(context, code, request), mappingConfigResult)
}
