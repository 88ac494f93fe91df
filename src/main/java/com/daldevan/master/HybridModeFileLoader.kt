/*
 * Runs HybridModeTestCoroutine on the IO dispatcher and always dismisses the activity's progress
 * dialog afterwards, even on failure. It passes the file to the callback only while the activity
 * is still alive.
 */
package com.daldevan.master

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HybridModeFileLoader(
    private val activity: HybridModeTestActivity,
    private val callback: (File) -> Unit
) {
    suspend fun load() {
        val file = try {
            withContext(Dispatchers.IO) {
                HybridModeTestCoroutine(activity).run()
            }
        } finally {
            dismissProgress()
        }

        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        callback(file)
    }

    private fun dismissProgress() {
        activity.progressDialog?.dismiss()
        activity.progressDialog = null
    }
}
