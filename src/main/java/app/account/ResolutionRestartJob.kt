/*
 * Applies a resolution, warms up the executor, then confirms with a toast. Each step runs only
 * after the previous one has finished.
 */
package app.account

import android.content.Context
import app.launch.ToastHelper
import com.daldevan.master.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.daldevan.master.models.data.Resolution

class ResolutionRestartJob(
    private val context: Context,
    private val resolution: Resolution,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // Runs on IO, so the bridge calls and the 500 ms wait stay off the main thread.
            ApplyResolutionJob(resolution).run()
        }
        // Waits another 200 ms after exit before executorWarmup.
        delay(200)
        withContext(Dispatchers.Main) {
            executorWarmup(context)
        }

        // Runs on the caller's dispatcher, because the withContext blocks have already returned.
        ToastHelper.showToast(context, R.string.resolution_auto_restart_completed)
    }
}
