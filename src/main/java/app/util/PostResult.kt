package app.util

import androidx.lifecycle.MutableLiveData

/** Posts a call's Result to the LiveData a screen observes. */
fun <T> postResult(result: Result<T>, target: MutableLiveData<in Result<T>>) {
    Hashing.postResult(result, target)
}
