/*
 * Sends the given width and height through the action dispatcher. The result is used only by
 * reportError with resultMessage.
 */
package app.account

import android.content.Context
import app.common.reportError

class DisplaySyncJob(
    private val viewModel: AppActionViewModel,
    private val context: Context,
    private val width: Int,
    private val height: Int,
) {
    suspend fun run() {
        val result = viewModel.actionDispatcher.syncDisplay(context, width, height)
        result.reportError(viewModel.resultMessage)
    }
}
