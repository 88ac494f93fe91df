/*
 * Sets the resolution's width, height and DPI on the bridge singleton, then sends the exit
 * command.
 */
package app.account

import app.overlay.BridgeClientHandler
import com.daldevan.master.models.data.Resolution
import kotlinx.coroutines.delay

class ApplyResolutionJob(
    private val resolution: Resolution,
) {
    suspend fun run() {
        val bridge = BridgeClientHandler.mainInstance
        bridge.setResolution(resolution.width, resolution.height)
        bridge.setDpi(resolution.dpi)

        // A 500 ms pause separates the new settings from the exit command.
        delay(500)

        BridgeClientHandler.mainInstance.sendCommand("exit")
    }
}
