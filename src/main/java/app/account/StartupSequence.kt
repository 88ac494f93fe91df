/*
 * Sends the chosen resolution and DPI, then an exit command, to the bridge client on the IO
 * dispatcher, and afterwards applies the resolution task on the main thread and shows a toast.
 */
package app.account

import android.content.Context
import com.daldevan.master.R
import com.daldevan.master.models.data.Resolution
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.overlay.BridgeClientHandler
import app.core.SupportUtils

suspend fun startupSequence(context: Context, resolution: Resolution) {
    withContext(Dispatchers.IO) {
        BridgeClientHandler.setResolution(resolution.width, resolution.height)
        BridgeClientHandler.setDpi(resolution.dpi)
        // 500 ms pass between sending the settings and exit, and 200 ms more before the
        // main-thread step.
        delay(500L)
        BridgeClientHandler.sendCommand("exit")
    }
    delay(200L)
    withContext(Dispatchers.Main) {
        applyResolutionTask(context)
    }
    SupportUtils.showToastRes(context, R.string.resolution_applied)
}
