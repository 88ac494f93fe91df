package app.account

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldevan.master.models.data.ErrorResponse
import com.daldevan.master.models.data.GenerateShareCodeResponse
import com.daldevan.master.models.data.GenerateShareCodesResponse
import com.daldevan.master.models.data.MappingConfigListResponse
import com.daldevan.master.models.data.MappingConfigRequest
import com.daldevan.master.models.data.MappingConfigResponse
import com.daldevan.master.models.data.ShareCodeUsageListResponse
import com.daldevan.master.models.data.PresetMappingConfigResponseWithPackageName
import com.daldevan.master.models.data.PresetMappingConfigsResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The mapping jobs of the home and mapping screens against the backend: the list of the user's
 * cloud mapping files (mappingState) and the upload of the input devices (ListUploadJob).
 * actionDispatcher is the repository the jobs call.
 */
class AppActionViewModel : ViewModel() {
    @JvmField val actionDispatcher: ApiRepository = ApiRepository.instance

    /** Error messages of the jobs that only report failures. */
    @JvmField val resultData = MutableLiveData<String>()

    @JvmField val mappingState = MutableLiveData<MappingState>()

    /** Loads one page of the signed-in user's cloud mapping files. */
    fun loadMappings(context: Context, page: Int, pageSize: Int) {
        mappingState.value = MappingState.Loading
        viewModelScope.launch {
            actionDispatcher.fetchPageList(context, page, pageSize)
                .onSuccess { mappingState.value = MappingState.Success(it.results) }
                .onFailure { mappingState.value = MappingState.Error(it.message) }
        }
    }

    // The mapped-apps editor: the presets of a newly chosen app, and the download of one of them.

    @JvmField val configsLiveData = MutableLiveData<Result<PresetMappingConfigsResponse>>()
    @JvmField val downloadLiveData = MutableLiveData<Result<PresetMappingConfigResponseWithPackageName>>()

    /** Looks up the preset configs of an app; the answer goes to configsLiveData. */
    fun openMapping(context: Context, appName: String, packageName: String) {
        viewModelScope.launch { configsLiveData.value = actionDispatcher.presetConfigs(context, appName, packageName) }
    }

    /** Downloads one preset for [packageName]; the answer goes to downloadLiveData. */
    fun downloadConfig(context: Context, uuid: String, packageName: String) {
        viewModelScope.launch {
            downloadLiveData.value = actionDispatcher.presetConfig(context, uuid)
                .map { PresetMappingConfigResponseWithPackageName(it, packageName) }
        }
    }

    // The cloud files screen: pages of the user's files, share codes made from one, its deletion.

    @JvmField val cloudFiles = MutableLiveData<Result<MappingConfigListResponse>>()
    @JvmField val shareCodeResult = MutableLiveData<Result<GenerateShareCodeResponse>>()
    @JvmField val shareCodesResult = MutableLiveData<Result<GenerateShareCodesResponse>>()
    @JvmField val deleteResult = MutableLiveData<Result<ErrorResponse>>()

    /** Loads one page of cloud files (of one app when the names are given) into cloudFiles. */
    fun loadMappingFiles(context: Context, appName: String?, page: Int, pageSize: Int, packageName: String?) {
        viewModelScope.launch { cloudFiles.value = actionDispatcher.mappingFiles(context, page, pageSize, appName, packageName) }
    }

    fun generateShareCode(context: Context, id: Int) {
        viewModelScope.launch { shareCodeResult.value = actionDispatcher.generateShareCode(context, id) }
    }

    /** A batch of share codes for testers (beta members). */
    fun generateShareCodes(context: Context, id: Int) {
        viewModelScope.launch { shareCodesResult.value = actionDispatcher.generateShareCodes(context, id) }
    }

    fun deleteMappingFile(context: Context, id: Int) {
        viewModelScope.launch { deleteResult.value = actionDispatcher.deleteMappingFile(context, id) }
    }

    // The share-code usage list.

    @JvmField val shareCodeUsages = MutableLiveData<Result<ShareCodeUsageListResponse>>()

    fun loadShareCodeUsages(context: Context, page: Int, pageSize: Int) {
        viewModelScope.launch { shareCodeUsages.value = actionDispatcher.shareCodeUsages(context, page, pageSize) }
    }

    // Using a share code: the shared mapping file.

    @JvmField val shareCodeUseResult = MutableLiveData<Result<MappingConfigResponse>>()

    fun useShareCode(context: Context, code: String, appName: String?, packageName: String?) {
        viewModelScope.launch { shareCodeUseResult.value = actionDispatcher.useShareCode(context, code, appName, packageName) }
    }

    // The app detail screen: pages of the app's cloud files, each tagged with the id of the request
    // that asked for it, so the screen can drop the answers to requests it has replaced.

    /** Id of the latest request of this screen; each request takes the next one. */
    @JvmField var requestSeq = 0

    /** Pages of the app's cloud file list (the load-more list). */
    @JvmField val cloudMappingList = MutableLiveData<Pair<Int, Result<MappingConfigListResponse>>>()

    /** Pages of the app's cloud files offered as save targets in the save dialog. */
    @JvmField val dispatcher = MutableLiveData<Pair<Int, Result<MappingConfigListResponse>>>()

    /** Asks for one page of the app's cloud files into cloudMappingList; returns the request's id. */
    fun enqueueTask(context: Context, appName: String?, page: Int, pageSize: Int, packageName: String?): Int {
        val requestId = ++requestSeq
        viewModelScope.launch {
            cloudMappingList.value = requestId to actionDispatcher.mappingFiles(context, page, pageSize, appName, packageName)
        }
        return requestId
    }

    /** One page of the app's cloud files for the save dialog, under the id the caller took. */
    fun loadCloudPage(context: Context, appName: String?, packageName: String?, page: Int, pageSize: Int, requestId: Int) {
        viewModelScope.launch {
            dispatcher.value = requestId to actionDispatcher.mappingFiles(context, page, pageSize, appName, packageName)
        }
    }

    // The app detail screen's save dialog: a local mapping file saved to the cloud as a new file or
    // over one of the user's files. The answer goes to uploadResult.

    @JvmField val uploadResult = MutableLiveData<Result<MappingConfigResponse>>()

    fun uploadMappingFile(context: Context, request: MappingConfigRequest) {
        viewModelScope.launch { uploadResult.value = saveMappingFile(context) { svc, t, d -> svc.sendMappingConfig(request, t, d) } }
    }

    fun updateMappingFile(context: Context, id: Int, request: MappingConfigRequest) {
        viewModelScope.launch { uploadResult.value = saveMappingFile(context) { svc, t, d -> svc.mappingCall0(id, request, t, d) } }
    }

    /** Runs one save with the request time (unix seconds) and the device description, as the repository's calls do. */
    private suspend fun saveMappingFile(context: Context, call: suspend (ApiService, String, String) -> MappingConfigResponse): Result<MappingConfigResponse> =
        try {
            val device = SessionStore.deviceInfoToJson(SessionStore.getDeviceInfo(context))
            Result.success(call(actionDispatcher.apiService, (System.currentTimeMillis() / 1000L).toString(), device))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    sealed class MappingState {
        object Loading : MappingState()
        data class Success(val list: List<MappingConfigResponse>) : MappingState()
        data class Error(val message: String?) : MappingState()
    }
}
