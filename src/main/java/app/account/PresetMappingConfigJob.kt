/*
 * Fetches the preset mapping config for a key and posts the outcome, wrapped in Event, to
 * mappingConfigLiveData.
 */
package app.account

import android.content.Context
import com.daldevan.master.models.data.PresetMappingConfigResponseWithPackageName

class PresetMappingConfigJob(
    private val viewModel: AppActionViewModel,
    private val context: Context,
    private val key: String,
    private val packageName: String,
) {
    suspend fun run() {
        val result = viewModel.actionDispatcher.loadPresetMappingConfig(context, key)
        result.onSuccess {
            // The loader never receives packageName, so it is attached here so observers know
            // which app the config belongs to.
            viewModel.mappingConfigLiveData.postValue(
                Event(Result.success(PresetMappingConfigResponseWithPackageName(it, packageName)))
            )
        }.onFailure {
            // Failures carry only the exception, without the package name.
            viewModel.mappingConfigLiveData.postValue(
                Event(Result.failure(it))
            )
        }
    }
}
