/*
 * Owns the floating windows shown over the game: the core floats (the label layer, the key
 * markers and the bar) built for the package the engine reports in showFloat, the cursor, and the
 * state the build callbacks check. Every show, hide or reset starts a new build generation; each
 * float's create callback carries the generation it was registered under, so a callback of an
 * older build is recognised and dropped. A show builds the label layer first; its callback builds
 * the key markers, whose callback builds the bar, whose callback marks the build ready.
 */
package app.overlay2

import android.content.Context
import android.content.ContextWrapper
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.anim.ViewAttachListener
import app.overlay.BridgeClientHandler
import app.common.FloatState
import app.mapping.scene.SceneListAdapter
import com.daldevan.base.mapping.GlobalConfig
import com.daldevan.base.mapping.MappingData
import com.daldevan.base.mapping.MappingValidResult
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.Shortcut
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger2
import app.prefs.PrefsStore
import app.stats.ServiceLocator

class FloatManager private constructor() {
    /** Themed context of the display the floats are shown on; set by CoreService. */
    @JvmField
    @Volatile
    var context: ContextWrapper? = null

    /** The same context under the names the callers read. */
    @JvmField
    var activity: ContextWrapper? = null
    @JvmField
    var overlayContext: ContextWrapper? = null
    @JvmField
    var service: ContextWrapper? = null

    /** Adapters of the scene and mapping lists that the editor panels show. */
    var sceneAdapter: Any? = null
    var mappingAdapter: Any? = null

    /** The package and app the engine last reported in showFloat. */
    @JvmField
    @Volatile
    var packageName: String = ""
    @JvmField
    @Volatile
    var appName: String = ""
    val currentPackage: String get() = packageName
    val activityName: String get() = appName
    val target: String get() = packageName
    val profileName: String get() = appName
    /** The game in front, whose mapping files the scene panel names (FloatWindowUpdater). */
    val activeGame: String get() = packageName

    /** Cleared when the target package changes, so its mappings are loaded again. */
    @JvmField
    var initialized = false
    @JvmField
    var session: Any? = null
    @JvmField
    var switchCount = 0
    var pendingReload = false
    var pageName = "K2Float"

    @JvmField
    var globalConfig: GlobalConfig? = null
    /** Set by the settings panel's label switch and opacity seek bar (LabelSettingHandler). */
    @JvmField
    var settingsChanged = false
    @JvmField
    var displayInfo: TrustedDisplayInfo? = null

    /** The build's progress, read by the live-stream state under this object's lock. */
    @JvmField
    @Volatile
    var state = BuildState.IDLE

    /** The engine's answer to a display query (displayInfoRefreshed); kept for the geometry check. */
    fun onDisplayInfoRefreshed(requestId: Long, status: String, displayId: Int, rotation: Int, width: Int, height: Int, source: String?) {
        Logger2.debug("displayInfoRefreshed request=$requestId status=$status display=$displayId rotation=$rotation ${width}x$height source=$source")
        if (width > 0 && height > 0 && displayId >= 0) {
            displayInfo = TrustedDisplayInfo(packageName, displayId, rotation, displayInfo?.orientation ?: 0, width, height)
        }
    }

    /** The editor panel that is open, "" when none. */
    var activeTag = ""
    var keymapActive = false
    var needsKeymapRebuild = false
    var active = false
    var isShowing = false

    /** Self-test of the live-stream capture hiding (CoreService LIVE_STREAM_SELFTEST_*). */
    @Volatile
    var selfTestSessionId: String? = null
    var selfTestJob: Job? = null

    /** Receives the shortcut the engine reads while the shortcut reader is open. */
    var shortcutListener: ((Shortcut) -> Unit)? = null

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val handler = Handler(Looper.getMainLooper())
    private val tracker = Tracker()

    @Volatile
    var buildGeneration = 0L
        private set
    private var readyGeneration = -1L
    /** All core floats were created and are kept (shown or hidden). */
    private var built = false
    private var failedGeneration = -1L

    /** The core floats, in build order. */
    @JvmField
    val tags: List<String> = listOf("K2LabelContainer", "K2KeymapContainer", "K2Bar")

    /** The editor panels opened from the bar. */
    @JvmField
    val floatTags: List<String> = listOf("K2EditScenes", "K2AddKey", "K2KeyList", "K2Settings")

    fun bindContext(ctx: ContextWrapper) {
        // Floats built on another display's context are dropped; the next show builds them anew.
        if (context != null && context !== ctx && tags.any { EasyFloat.getFloatView(it) != null }) {
            buildGeneration++
            built = false
            state = BuildState.IDLE
            dismissAll()
        }
        context = ctx
        activity = ctx
        overlayContext = ctx
        service = ctx
    }

    fun getTracker(): Tracker = tracker

    fun telemetry(): Tracker = tracker

    // ---- build generations ----

    fun isCurrentGeneration(generation: Long) = generation == buildGeneration

    fun isReady(generation: Long) = isCurrentGeneration(generation) && readyGeneration == generation

    fun canShow(generation: Long) = isCurrentGeneration(generation) && context != null

    fun isCurrentBuild(generation: Long, tag: String): Boolean {
        val current = isCurrentGeneration(generation) && failedGeneration != generation
        if (!current) tracker.record("stale_$tag")
        return current
    }

    /** Marks the build failed; true when it was the current one, so its floats are torn down. */
    fun markFailed(tag: String, generation: Long, reason: String): Boolean {
        Logger2.warn("Float build failed tag=$tag generation=$generation reason=$reason")
        if (!isCurrentGeneration(generation)) return false
        failedGeneration = generation
        isShowing = false
        state = BuildState.IDLE
        return true
    }

    fun onBuildFailed(tag: String, generation: Long, reason: String) = markFailed(tag, generation, reason)

    fun markBuildReady(generation: Long): Boolean {
        if (!isCurrentGeneration(generation) || failedGeneration == generation) return false
        readyGeneration = generation
        built = true
        state = BuildState.READY
        isShowing = true
        initialized = true
        tracker.record("ready")
        return true
    }

    /** Runs the action after the delay if the build is still the current one. */
    fun postDelayed(generation: Long, delayMs: Long, action: Any) {
        handler.postDelayed({
            if (isCurrentGeneration(generation)) runAction(action)
        }, delayMs)
    }

    fun postIfAlive(generation: Long, delayMs: Long, action: Any) = postDelayed(generation, delayMs, action)

    private fun runAction(action: Any) {
        try {
            when (action) {
                is Runnable -> action.run()
                is Function0<*> -> action.invoke()
                // Coroutine bodies (SuspendLambda) are started on the float scope.
                is Function2<*, *, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    val block = action as Function2<CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?>
                    scope.launch { block.invoke(this, kotlin.coroutines.Continuation(coroutineContext) {}) }
                }
                else -> Logger2.warn("FloatManager cannot run $action")
            }
        } catch (e: Exception) {
            Logger2.error("FloatManager action failed", e)
        }
    }

    // ---- show / hide / reset ----

    /**
     * Shows the core floats for the current package. Floats already built and ready are shown
     * again; otherwise a new generation builds them, starting with the label layer.
     */
    fun show() {
        val ctx = context
        if (ctx == null) {
            Logger2.error("Context is null. Can't show floating window.")
            return
        }
        BridgeClientHandler.mainInstance.sendFloatState(FloatState.Show)
        // Floats kept by hide() are shown again as they were: the bar, and the markers or the
        // labels depending on whether the key markers were open.
        if (built && tags.all { EasyFloat.getFloatView(it) != null }) {
            readyGeneration = ++buildGeneration
            EasyFloat.show("K2Bar")
            EasyFloat.show(if (keymapActive) "K2KeymapContainer" else "K2LabelContainer")
            isShowing = true
            return
        }
        // A partial set (an interrupted build) is removed so the build starts from none.
        dismissAll()
        built = false
        state = BuildState.BUILDING
        val generation = ++buildGeneration
        tracker.record("build")
        Logger2.debug("FloatManager building generation=$generation target=$packageName")
        // Loaded at each build so that later validation checks use the current global shortcuts.
        globalConfig = com.daldevan.master.KeymapFileStore.loadGlobalConfig()
        buildLayer(ctx, generation, "K2LabelContainer", R.layout.k2_label, touchable = false) {
            buildLayer(ctx, generation, "K2KeymapContainer", R.layout.float_keymapper, touchable = true) {
                // A tap or swipe drawn on the markers adds a key (KeymapBuildCallback's handler).
                EasyFloat.getFloatView("K2KeymapContainer")?.findViewById<android.widget.FrameLayout>(R.id.floating_root)
                    ?.setOnTouchListener(KeymapTouchRecorder(this))
                // The markers open from the bar; until then only the labels show.
                EasyFloat.hide("K2KeymapContainer")
                buildBar(ctx, generation)
            }
        }
    }

    /**
     * Builds the bar only for the current generation and reuses a bar that is already ready, so
     * stale requests never replace a newer bar.
     */
    fun showBar(generation: Long) {
        val ctx = context ?: return
        if (!isCurrentGeneration(generation)) return
        val existing = EasyFloat.getFloatView("K2Bar")
        if (existing != null) {
            // The hide preference is applied even when the existing bar is kept.
            existing.visibility = if (PrefsStore.getBoolean(ctx, "isHideK2er", false)) View.GONE else View.VISIBLE
            if (isReady(generation)) return
            // Checked again before dismissing, so a newer bar is never torn down for an old request.
            if (!isCurrentGeneration(generation)) return
            EasyFloat.dismiss("K2Bar", true)
        }
        buildBar(ctx, generation)
    }

    /** A full-screen layer; next runs when it was created for the current generation. */
    private fun buildLayer(ctx: ContextWrapper, generation: Long, tag: String, layout: Int, touchable: Boolean, next: () -> Unit) {
        if (!isCurrentGeneration(generation)) return
        EasyFloat.with(ctx)
            .setLayout(layout)
            .setDragEnable(false)
            .setAnimator(null)
            .setNotTouchable(!touchable)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setImmersionStatusBar(true)
            .setTag(tag)
            .setLocation(0, 0)
            .setMatchParent(widthMatch = true, heightMatch = true)
            .registerCallback { createResult(BuildCallback(tag, generation, next)) }
            .show()
    }

    private fun buildBar(ctx: ContextWrapper, generation: Long) {
        if (!isCurrentGeneration(generation)) return
        // The bar starts 15% of the screen width from the left.
        val location = (ctx.resources.displayMetrics.widthPixels * 0.15).toInt()
        EasyFloat.with(ctx)
            .setLayout(R.layout.k2_bar)
            .setSidePattern(SidePattern.RESULT_TOP)
            .setImmersionStatusBar(true)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setTag("K2Bar")
            .setLocation(location, 0)
            .registerCallback(barCallbacks(ctx, generation))
            .show()
    }

    /**
     * The bar's callbacks (FloatBarUtils.showBar registers them too): in the place of
     * FloatRegisterCallback2/FloatBarBuildCallback, left out with the logo's missing
     * ManagerActionListener.
     */
    fun barCallbacks(ctx: ContextWrapper, generation: Long): FloatCallbacks.Builder.() -> Unit = {
        createResult(BuildCallback("K2Bar", generation) {
            // The bar stays hidden while the user chose to hide it.
            val bar = EasyFloat.getFloatView("K2Bar")
            if (bar != null && PrefsStore.getBoolean(ctx, "isHideK2er", false)) bar.visibility = View.GONE
            // The live-stream indicator follows LIVE_STREAM_STATE_CHANGED until the bar leaves the window.
            if (bar != null) {
                val receiver = StatusReceiver(bar, 1)
                LocalBroadcastManager.getInstance(bar.context).registerReceiver(receiver, IntentFilter("com.daldevan.master.LIVE_STREAM_STATE_CHANGED"))
                bar.addOnAttachStateChangeListener(ViewAttachListener(receiver, 4))
            }
            // The toolbar's buttons as FloatBarBuildCallback wires them: the left area collapses,
            // the expand button expands, the other four open the panels.
            listOf(R.id.llExpanedToolbarLeft, R.id.btnExpandToolbar, R.id.btnOpenGuide, R.id.btnToggleK2Mapper,
                R.id.btnAddKeymap, R.id.btnManageScenes).forEachIndexed { action, id ->
                bar?.findViewById<View>(id)?.setOnClickListener(ToolbarClickListener(this@FloatManager, action))
            }
            if (!markBuildReady(generation)) {
                if (markFailed("K2Bar", generation, "markBuildReady returned false")) dismissAll()
                return@BuildCallback
            }
            // The current scene's mappings are drawn once everything exists.
            SceneState.getCurrentScene()?.let { applyMappings(it.mappings) }
        })
    }

    /** createResult of one core float: tears the build down on failure, drops stale builds. */
    private inner class BuildCallback(val tag: String, val generation: Long, val next: () -> Unit) :
        (Boolean, String?, View?) -> Unit {
        override fun invoke(isCreated: Boolean, msg: String?, view: View?) {
            if (!isCreated) {
                if (markFailed(tag, generation, "createResult returned false: $msg")) dismissAll()
                return
            }
            if (!isCurrentBuild(generation, tag)) {
                logRejected(tag, view, "rejected build callback generation=$generation")
                return
            }
            ServiceLocator.getInstance().onFloatCreated()
            next()
        }
    }

    /** Hides every float and keeps them for the next show. */
    fun hide() {
        buildGeneration++
        readyGeneration = -1
        isShowing = false
        keymapActive = false
        state = BuildState.IDLE
        (tags + floatTags + toolFloats + "K2Cursor").forEach { EasyFloat.hide(it) }
        BridgeClientHandler.mainInstance.sendFloatState(FloatState.Hide)
    }

    /** Removes every float; the next show builds them again. */
    fun reset() {
        buildGeneration++
        readyGeneration = -1
        built = false
        state = BuildState.IDLE
        isShowing = false
        keymapActive = false
        activeTag = ""
        initialized = false
        dismissAll()
        CursorManager.lazyInstance.value.reset()
    }

    /**
     * Shows again what the location picker hid (the core, panel and dialog floats): the bar and
     * the markers or labels as they were, and each panel or dialog that still exists.
     */
    fun refresh() {
        if (isShowing) {
            EasyFloat.show("K2Bar")
            EasyFloat.show(if (keymapActive) "K2KeymapContainer" else "K2LabelContainer")
        }
        (floatTags + toolFloats).forEach { if (EasyFloat.getFloatView(it) != null) EasyFloat.show(it) }
    }

    /** Applies a float state the engine reported in showFloat. */
    fun applyFloatState(state: FloatState) {
        when (state) {
            FloatState.Show, FloatState.Expanded -> show()
            FloatState.Hide -> hide()
            FloatState.None -> reset()
        }
    }

    private fun dismissAll() {
        (tags + floatTags).forEach { EasyFloat.dismiss(it, true) }
    }

    fun clearSelfTest() {
        selfTestJob?.cancel()
        selfTestJob = null
        selfTestSessionId = null
        EasyFloat.dismiss("K2LiveStreamTest", true)
    }

    // ---- scenes and mappings ----

    /**
     * The mappings of the scene on screen. Drawing them on the markers and labels is done by the
     * mapping editor's renderer when it is set.
     */
    var mappings: List<MappingData> = emptyList()
        private set
    var changed = false
    var keymapName = ""
    // The markers and labels are drawn by rebuildKeymap, as KeymapBuildCallback draws them.
    var mappingRenderer: ((FloatManager, List<MappingData>) -> Unit)? = ::rebuildKeymap

    fun applyMappings(mappings: List<MappingData>) {
        this.mappings = mappings
        if (EasyFloat.getFloatView("K2KeymapContainer") == null) return
        mappingRenderer?.invoke(this, mappings)
    }

    fun setMappings(mappings: List<MappingData>) = applyMappings(mappings)

    fun hasView(tag: String) = EasyFloat.getFloatView(tag) != null

    fun hideLabels() {
        EasyFloat.hide("K2LabelContainer")
    }

    fun onShortcut(shortcut: Shortcut) {
        shortcutListener?.invoke(shortcut)
    }

    fun notifyKeyChanged(key: String) {
        tracker.record("key_$key")
        OverlayVisibility.refreshState()
    }

    /** Counts build events; the counts go into the diagnostics. */
    class Tracker {
        val counts = LinkedHashMap<String, Int>()

        @Synchronized
        fun record(event: String) {
            counts[event] = (counts[event] ?: 0) + 1
        }

        fun track(event: String) = record(event)
    }

    companion object {
        @JvmField
        val LOCK = Any()

        @JvmField
        val instance = FloatManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun logRejected(tag: String, view: View?, message: String) {
            Logger2.debug("$tag ${view?.let { Integer.toHexString(System.identityHashCode(it)) }} $message")
        }

        @JvmStatic
        fun logFloat(tag: String, view: View?, message: String) = logRejected(tag, view, message)
    }

    // The scene list adapter CoreService hands over as sceneAdapter; null until it is set.
    val sceneListAdapter: SceneListAdapter?
        get() = sceneAdapter as? SceneListAdapter

    /**
     * Saves the active config as the package's user file, as its callers' failure logs say
     * ("saveActiveMappingConfigData failure"; FloatWindowManager.saveActiveMapping is its twin in
     * the other generation). On failure the message shows over the float with this tag and false
     * is returned; with no config loaded nothing is written and the result is true.
     */
    fun isFeatureEnabled(tag: String): Boolean {
        val config = SceneState.config ?: return true
        if (!com.daldevan.master.KeymapFileStore.saveConfig(packageName, config)) {
            EasyFloat.getFloatView(tag)?.let { app.core.DialogUtils.showMessage(it.context.getString(R.string.mapping_save_failed), it) }
            return false
        }
        return true
    }

    /**
     * Checks a shortcut against the ones already taken: the current mappings, the scenes and the
     * two global shortcuts. Callers blank the slot being edited first, so it does not clash with
     * itself. -101 carries the clashing mapping (null for a scene or global shortcut); code 0 with
     * an empty message means valid. An empty shortcut takes no key and always passes.
     */
    fun validateShortcut(shortcut: Shortcut): MappingValidResult {
        val ctx = context
        if (ctx == null || !shortcut.isValid()) {
            return MappingValidResult(0, "", null)
        }
        for (mapping in mappings) {
            if (mapping.shortcuts.any { it.basicEquals(shortcut) }) {
                val message = String.format(ctx.getString(R.string.mapping_trigger_conflict), shortcut.getShowName())
                return MappingValidResult(-101, message, mapping)
            }
        }
        val scenes = (SceneState.currentScenes as List<SceneData>?).orEmpty()
        scenes.firstOrNull { it.shortcut?.basicEquals(shortcut) == true }?.let { scene ->
            val message = ctx.getString(R.string.mapping_shortcut_occupied) + " " + scene.sceneName
            return MappingValidResult(-101, message, null)
        }
        if (globalConfig?.globalToggleShortcut?.basicEquals(shortcut) == true) {
            return MappingValidResult(-101, ctx.getString(R.string.mapping_global_toggle_occupied), null)
        }
        if (globalConfig?.hideK2erShortcut?.basicEquals(shortcut) == true) {
            return MappingValidResult(-101, ctx.getString(R.string.mapping_hide_k2er_occupied), null)
        }
        return MappingValidResult(0, "", null)
    }

    /**
     * Saves the current scene's mappings: the list is put on the current scene when it is another
     * list, the whole config is written as the package's user file and the keymap is drawn again
     * from the list. Nothing is written when no config is loaded.
     */
    fun saveMappings(mappings: List<MappingData>) {
        val scene = SceneState.getCurrentScene()
        if (scene != null && scene.mappings !== mappings) {
            scene.mappings.clear()
            scene.mappings.addAll(mappings)
        }
        val config = SceneState.config ?: return
        if (!com.daldevan.master.KeymapFileStore.saveConfig(packageName, config)) {
            Logger2.log("saveMappings failure $packageName")
            return
        }
        applyMappings(mappings.toList())
    }

    /**
     * Checks newMapping against each current mapping other than oldMapping, the one being edited;
     * the first clash is returned. Code 0 with an empty message means valid, also when no context
     * is set.
     */
    fun checkMapping(newMapping: MappingData, oldMapping: MappingData?): MappingValidResult {
        val ctx = context ?: return MappingValidResult(0, "", null)
        val current = SceneState.getCurrentScene()?.mappings ?: mappings
        for (mapping in current) {
            if (mapping === oldMapping || mapping === newMapping) continue
            val result = ctx.validateMapping(newMapping, mapping)
            if (!result.isVaild()) {
                return result
            }
        }
        return MappingValidResult(0, "", null)
    }

    /** The dialog floats opened over the editor panels. */
    @JvmField
    val toolFloats: List<String> = listOf(
        "K2SelectMappingFile",
        "K2Confirmation",
        "K2MappingAttributes",
        "K2SceneAttributes",
        "K2PathContainer"
    )

    /** The core floats (the same tags as tags). */
    @JvmField
    val mainFloats: List<String> = tags

    /** The editor panels (the same tags as floatTags). */
    @JvmField
    val extraFloats: List<String> = floatTags

    // The three float groups under the names the location picker hides them by.
    @JvmField
    val overlayFloatTag: List<String> = mainFloats

    @JvmField
    val editorFloatTag: List<String> = extraFloats

    @JvmField
    val menuFloatTag: List<String> = toolFloats
}
