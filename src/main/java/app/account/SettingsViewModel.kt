package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.daldevan.master.models.data.User

/**
 * The signed-in state for the screens: settingsStore holds the session's token, user and
 * membership as SessionStore keeps them (accountState and userRepository name the same holder),
 * and loadState says whether a user is signed in.
 */
class SettingsViewModel : ViewModel() {
    @JvmField val settingsStore: EventDispatcher = EventDispatcher.getInstance()
    @JvmField val accountState: EventDispatcher = settingsStore
    @JvmField val userRepository: EventDispatcher = settingsStore

    @JvmField val loadState: LiveData<LoadState> = settingsStore.user.map { user ->
        if (user == null) LoadState.SignedOut else LoadState.Success(user)
    }

    sealed class LoadState {
        object SignedOut : LoadState()
        data class Success(val user: User) : LoadState()
    }
}
