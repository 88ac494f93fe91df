/*
 * Loads a preset like PresetLoadJob but passes an AppDetailSettingsActivity and calls no
 * reportError.
 */
package app.account

import com.daldevan.master.AppDetailSettingsActivity

class ActivityPresetLoadJob(
    private val viewModel: AppActionViewModel,
    private val activity: AppDetailSettingsActivity,
    private val key: String,
    private val packageName: String,
    private val width: Int,
    private val height: Int,
    private val requestCode: Int,
) {
    suspend fun run() {
        val result =
            viewModel.actionDispatcher.loadPreset(activity, key, packageName, width, height)
        // Success and failure both go out here, paired with requestCode so the caller can tell
        // which request this answers.
        viewModel.cleanupError.postValue(requestCode to result)
    }
}
