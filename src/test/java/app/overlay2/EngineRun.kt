package app.overlay2

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.appcompat.view.ContextThemeWrapper
import app.account.SessionStore
import app.bridge.BridgeMessageHandler
import app.bridge.NettyClient
import app.overlay.BridgeClientHandler
import app.stats.LiveStreamController
import com.daldevan.base.mapping.MappingConfigData
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.CoreService
import com.daldevan.master.K2App
import com.daldevan.master.KeymapFileStore
import com.daldevan.master.R
import com.daldevan.master.models.data.Membership
import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat
import engine.EngineStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowApplication
import java.io.File

/** Writes the package's active mapping file with these scenes, as the scene editor saves it. */
fun writeMappingFile(pkg: String, vararg scenes: SceneData) {
    val config = MappingConfigData()
    config.scenes.addAll(scenes)
    val file = File(Environment.getExternalStorageDirectory(), "Android/data/com.daldevan.master/files/keymaps/$pkg/user.json")
    file.parentFile!!.mkdirs()
    file.writeText(Gson().toJson(config))
}

/** K2App once more as CoreService's ":core" process starts it (Robolectric runs one process, the main one). */
fun startCoreProcess() {
    val app = RuntimeEnvironment.getApplication() as K2App
    ShadowApplication.setProcessName(app.packageName + ":core")
    try { app.onCreate() } finally { ShadowApplication.setProcessName(app.packageName) }
}

/**
 * The screens tests open, destroyed by closeScreens() after each test (EngineRun.close does it): a
 * live one keeps its receivers in the process-wide LocalBroadcastManager and its observers on the
 * session LiveData, and would act in later tests through its own test's context (its preferences
 * and backend address).
 */
private val screens = mutableListOf<ActivityController<*>>()

/** Robolectric.buildActivity(type, intent).setup(), destroyed by closeScreens(). */
@JvmOverloads
fun <T : Activity> openScreen(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { screens += it }

fun closeScreens() {
    screens.forEach { it.close() }
    screens.clear()
}

/** The engine stand-in; close() stops it and clears the floats and stores a test leaves. */
open class EngineRun {
    val engine: EngineStandIn

    init {
        // A test without EngineRun may have left the stores with its storage folder.
        ConfigStore.instance = null
        KeymapFileStore.reset()
        BridgeMessageHandler.activeConnections = 0
        engine = EngineStandIn(8611)
    }

    open fun close() {
        NettyClient.disconnect()
        engine.close()
        FloatManager.instance.reset()
        // reset() leaves the dialog floats; one left shown keeps its tag from a later test's float.
        FloatManager.instance.toolFloats.forEach { EasyFloat.dismiss(it, true) }
        FloatManager.instance.packageName = ""
        // The game's display the engine reported; later tests would place their markers on it.
        FloatManager.instance.displayInfo = null
        // A paid membership the test set would open members-only paths in later tests.
        SessionStore.saveMembership(RuntimeEnvironment.getApplication(), Membership())
        // A sign-in starts the membership refresher's loop, which would outlive the test.
        app.core.PeriodicRefresher.cancelRefresh()
        // The live-stream modes are static: one a test switched on would read ON in later tests.
        LiveStreamController.cachedMode = null
        LiveStreamController.runtimeMode = null
        closeScreens()
        shadowOf(Looper.getMainLooper()).idle()
        // Each test has its own storage folder; the stores keep the first one's paths. Cleared
        // after the idle: a float task still queued (a bar shown again) would make them anew here.
        ConfigStore.instance = null
        KeymapFileStore.reset()
    }
}

/** The floats over the bridge client alone, as the panel tests open them (the test connects). */
class BridgeFloatsRun : EngineRun() {
    init {
        val app = RuntimeEnvironment.getApplication()
        BridgeClientHandler.mainInstance.context = app
        NettyClient.handler = BridgeClientHandler.mainInstance
        FloatManager.instance.bindContext(ContextThemeWrapper(app, R.style.StyleK2))
    }
}

/** CoreService created against the engine stand-in; close() destroys it first. */
class CoreServiceRun : EngineRun() {
    val controller: ServiceController<CoreService> = Robolectric.buildService(CoreService::class.java).create()

    override fun close() {
        controller.destroy()
        super.close()
    }
}
