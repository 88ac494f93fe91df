/*
 * Sends zero resolution and zero DPI, then an exit command, to the bridge client on the IO
 * dispatcher. It then runs the reset task on the main thread and shows a toast.
 */
package app.account

import android.content.Context
import com.daldevan.master.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.overlay.BridgeClientHandler
import app.core.SupportUtils

suspend fun shutdownSequence(context: Context) {
    withContext(Dispatchers.IO) {
        BridgeClientHandler.setResolution(0, 0)
        BridgeClientHandler.setDpi(0)
        delay(500L)
        BridgeClientHandler.sendCommand("exit")
    }
    delay(200L)
    withContext(Dispatchers.Main) {
        resetResolutionTask(context)
    }
    SupportUtils.showToastRes(context, R.string.resolution_applied)
}
