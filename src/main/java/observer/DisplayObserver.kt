/*
 * Watches the float settings (label opacity, marker sizes, hiding the bar ...) that the settings
 * screens write through the provider, and redraws the key markers of the current scene when they
 * change. kind tells which settings owner registered it (3: CoreService).
 */
package observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.overlay2.FloatManager
import app.overlay2.SceneState
import logging.Logger2

class DisplayObserver(val context: Context, handler: Handler, val kind: Int) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        val scene = SceneState.getCurrentScene() ?: return
        Logger2.debug("Float settings changed ($uri); redrawing scene ${scene.sceneName}")
        FloatManager.instance.applyMappings(scene.mappings)
    }
}
