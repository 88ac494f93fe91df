package app.overlay2

import android.os.Looper
import app.bridge.BridgeMessageHandler
import app.bridge.NettyClient
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.CoreService
import com.daldevan.master.KeymapFileStore
import engine.EngineStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** CoreService created against the engine stand-in; close() stops both and clears the floats and stores a test leaves. */
class CoreServiceRun {
    val engine: EngineStandIn
    val controller: ServiceController<CoreService>

    init {
        BridgeMessageHandler.activeConnections = 0
        engine = EngineStandIn(8611)
        controller = Robolectric.buildService(CoreService::class.java).create()
    }

    fun close() {
        controller.destroy()
        NettyClient.disconnect()
        engine.close()
        FloatManager.instance.reset()
        FloatManager.instance.packageName = ""
        ConfigStore.instance = null
        KeymapFileStore.reset()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
