/*
 * Runs ResetResolutionJob on IO, waits 200 ms, then calls executorShutdown on the main thread, in
 * the same pattern as ResolutionRestartJob.
 */
package app.account

import android.content.Context
import app.launch.ToastHelper
import com.daldevan.master.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ResetRestartJob(
    private val context: Context,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            ResetResolutionJob().run()
        }
        delay(200)
        withContext(Dispatchers.Main) {
            executorShutdown(context)
        }

        // Uses the same string resource as ResolutionRestartJob, so both jobs show the same
        // message.
        ToastHelper.showToast(context, R.string.resolution_auto_restart_completed)
    }
}
