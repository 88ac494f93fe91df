/*
 * Sends zero for width, height and DPI to the bridge, then sends exit after 500 ms, in the same
 * steps as ApplyResolutionJob.
 */
package app.account

import app.overlay.BridgeClientHandler
import kotlinx.coroutines.delay

class ResetResolutionJob {
    suspend fun run() {
        val bridge = BridgeClientHandler.mainInstance
        bridge.setResolution(0, 0)
        bridge.setDpi(0)

        delay(500)

        BridgeClientHandler.mainInstance.sendCommand("exit")
    }
}
