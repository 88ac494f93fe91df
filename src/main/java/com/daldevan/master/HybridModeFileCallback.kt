package com.daldevan.master

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Prepares the record file on the IO dispatcher, always closes the progress dialog,
 * and hands the file on only while the activity is still alive.
 */
class HybridModeFileCallback(
    val activity: HybridModeTestActivity,
    val onFileReady: (File) -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * The finally block runs even when RecordFileTask throws, so the progress dialog is closed and
     * cleared on both success and failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val file = try {
            withContext(Dispatchers.IO, RecordFileTask(activity, null))
        } finally {
            activity.progressDialog?.dismiss()
            activity.progressDialog = null
        }
        // Delivery is skipped once the activity is finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            onFileReady(file)
        }
    }
}
