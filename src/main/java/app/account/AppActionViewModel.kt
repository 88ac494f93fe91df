package app.account

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldevan.master.models.data.MappingConfigResponse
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

    sealed class MappingState {
        object Loading : MappingState()
        data class Success(val list: List<MappingConfigResponse>) : MappingState()
        data class Error(val message: String?) : MappingState()
    }
}
