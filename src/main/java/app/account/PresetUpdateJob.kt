/*
 * Updates the preset stored for a package and user, then posts the whole result, success or
 * failure, wrapped in Event, to resultError.
 */
package app.account

import android.content.Context

class PresetUpdateJob(
    private val viewModel: AppActionViewModel,
    private val context: Context,
    private val packageName: String,
    private val value: String,
    private val userId: String,
) {
    suspend fun run() {
        val result = viewModel.actionDispatcher.updatePreset(context, packageName, value, userId)
        viewModel.resultError.postValue(Event(result))
    }
}
