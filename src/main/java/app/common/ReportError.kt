package app.common

import androidx.lifecycle.MutableLiveData

/** Posts a failed call's message to [target], where the screen shows errors; a success posts nothing. */
fun <T> Result<T>.reportError(target: MutableLiveData<String>) {
    exceptionOrNull()?.let { target.postValue(it.message ?: it.toString()) }
}
