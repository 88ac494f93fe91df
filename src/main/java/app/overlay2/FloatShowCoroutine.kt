/*
 * Finishes a pending scene reload and, when showFloat is set, reports the float as shown. The
 * reload first requests the mapping config profile for the manager's package, then waits 100 ms,
 * then activates the current scene; only after that is pendingReload cleared.
 */
package app.overlay2

import android.view.View
import app.common.FloatState
import app.overlay.BridgeClientHandler
import app.stats.StatsHelper
import java.io.File
import kotlinx.coroutines.delay

suspend fun FloatShowCoroutine(
    floatManager: FloatManager,
    view: View,
    showFloat: Boolean
) {
    with(FloatManager.Companion) {
        if (floatManager.pendingReload) {
            // The reload is skipped while the marker file exists
            val file = File(view.context.getExternalFilesDir(null), "." + "k2".reversed())
            // While the file exists pendingReload stays true, so a later call tries again.
            if (!file.exists()) {
                BridgeClientHandler.mainInstance
                    .requestMappingConfigProfile(floatManager.packageName)
                delay(100L)
                BridgeClientHandler.mainInstance
                    .activateScene(SceneState.currentSceneName)
                floatManager.pendingReload = false
            }
        }
        if (showFloat) {
            StatsHelper.logEventValue(view.context, "float", "show_state", FloatState.Show.toString())
            val bridgeClientHandler = BridgeClientHandler.mainInstance
            bridgeClientHandler.sendFloatState(FloatState.Show)
        }
    }
}
