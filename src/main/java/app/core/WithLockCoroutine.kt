/*
 * Runs a block while holding the lock on liveData, clearing holder only if it still refers to
 * lockOwner. The block is skipped if the coroutine is cancelled, and the lock is always released.
 */
package app.core

import com.daldevan.master.DisplayContextUpdateTask
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal suspend fun <T> BadgeStore.withLockCoroutine(lockOwner: Any?, lockBlock: DisplayContextUpdateTask<T>) {
    val mutex = liveData
    mutex.lock(null)
    try {
        // Clear the holder only while it still refers to lockOwner
        if (lockOwner != null) holder.compareAndSet(lockOwner, null)
        coroutineContext.ensureActive()
        lockBlock()
    } finally {
        mutex.unlock(null)
    }
}
