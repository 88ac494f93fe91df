/*
 * What the app detail screen does once the user confirms the overwrite dialog
 * (showDeleteConfirmDialog): kind 0 applies one of the user's cloud files, kind 1 downloads a
 * preset for the app, kind 2 uses a share code for the app. Downloads answer through the view
 * model's downloadLiveData and shareCodeUseResult, which the screen observes.
 */
package com.daldevan.master

import com.daldevan.master.models.data.MappingConfigResponse
import com.daldevan.master.models.data.PresetMappingConfigResponse

class ConfigApplyTask(
    private val activity: AppDetailSettingsActivity,
    private val kind: Int,
    private val argument: Any
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The cloud file came with the list, its mapping data included.
            0 -> AppDetailSettingsActivity.onMappingConfigResult(activity, argument as MappingConfigResponse)
            1 -> activity.mappingViewModel.downloadConfig(activity, (argument as PresetMappingConfigResponse).uuid, activity.app.packageName)
            else -> activity.mappingViewModel.useShareCode(activity, argument as String, activity.app.appName, activity.app.packageName)
        }
    }
}
