/*
 * Uploads a list of untyped items through the action dispatcher. The result goes only to
 * reportError with resultData.
 */
package app.account

import android.content.Context
import app.common.reportError

class ListUploadJob(
    private val viewModel: AppActionViewModel,
    private val context: Context,
    private val items: List<*>,
) {
    suspend fun run() {
        val result = viewModel.actionDispatcher.uploadList(context, items)
        result.reportError(viewModel.resultData)
    }
}
