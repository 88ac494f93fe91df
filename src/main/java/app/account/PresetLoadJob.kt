/*
 * Loads a preset for a package at the given width and height through the action dispatcher,
 * reports any error, then posts the result.
 */
package app.account

import android.content.Context
import app.common.reportError

class PresetLoadJob(
    private val viewModel: AppActionViewModel,
    private val context: Context,
    private val key: String,
    private val packageName: String,
    private val width: Int,
    private val height: Int,
    private val requestCode: Int,
) {
    suspend fun run() {
        val result = viewModel.actionDispatcher.loadPreset(context, key, packageName, width, height)
        result.reportError(viewModel.launchError)
        // The pair is posted on success and failure alike, and requestCode lets observers match it
        // to their request.
        viewModel.cleanupStatus.postValue(requestCode to result)
    }
}
