/*
 * Sends a MappingConfigRequest through the action dispatcher. The result is used only by
 * reportError with installStatus, and nothing else reads it.
 */
package app.account

import android.content.Context
import app.common.reportError
import com.daldevan.master.models.data.MappingConfigRequest

class MappingConfigRequestJob(
    private val viewModel: AppActionViewModel,
    private val context: Context,
    private val request: MappingConfigRequest,
) {
    suspend fun run() {
        val result = viewModel.actionDispatcher.requestMappingConfig(context, request)
        result.reportError(viewModel.installStatus)
    }
}
