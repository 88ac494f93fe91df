package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

/**
 * The engine connection as the home and device screens show it. store (also named repository and
 * connectionState) is the process-wide holder that CoreService and the broadcast bridge update;
 * dataOne there is true while the engine (the input "reader") is connected.
 */
class K2ViewModel : ViewModel() {
    @JvmField val store: LiveDataHolder = LiveDataHolder.instance
    @JvmField val repository: LiveDataHolder = store
    @JvmField val connectionState: LiveDataHolder = store

    @Suppress("UNCHECKED_CAST")
    @JvmField val hasReader: LiveData<Boolean> = store.dataOne as LiveData<Boolean>

    /** The engine runs, so key mapping is active. */
    @JvmField val isActivated: LiveData<Boolean> = hasReader

    @JvmField val coreStatus: LiveData<CoreStatus> = hasReader.map { CoreStatus(it) }

    data class CoreStatus(val isRunning: Boolean)
}
