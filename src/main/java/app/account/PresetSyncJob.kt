/*
 * Syncs a key and value for an optional target app and posts the result, wrapped in Event, to
 * uninstallError.
 */
package app.account

import com.daldevan.master.AppInfo

class PresetSyncJob(
    private val viewModel: AppActionViewModel,
    private val target: AppInfo?,
    private val key: String,
    private val value: String,
) {
    suspend fun run() {
        // target may be null and is passed on unchanged.
        val result = viewModel.actionDispatcher.syncPreset(target, key, value)
        viewModel.uninstallError.postValue(Event(result))
    }
}
