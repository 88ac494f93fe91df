/*
 * The loading job of HybridModeTestActivity.showLoadingThen: collects the log file on the IO
 * dispatcher (logcat dump packed into a zip, or null when it could not be written) and always
 * dismisses the activity's progress dialog afterwards, even on failure. It passes the file to the
 * callback only while the activity is still alive.
 */
package com.daldevan.master

import app.core.DialogUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HybridModeFileLoader(
    private val activity: HybridModeTestActivity,
    private val callback: (File?) -> Any?
) {
    /** Starts the job in [scope] (the activity's lifecycle scope); the activity keeps the Job. */
    fun launchIn(scope: CoroutineScope): Job = scope.launch { load() }

    suspend fun load() {
        val file = try {
            withContext(Dispatchers.IO) {
                DialogUtils.captureLogs(activity.applicationContext)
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
