/*
 * Drives the floating overlay windows shown through EasyFloat: it builds the core bar, keymap and
 * label floats for the current target, hides or tears them down, and validates mapping shortcuts
 * before they are saved. A generation counter and a BuildState guard the asynchronous build
 * together. Every build start, hide or reset bumps the generation, so callbacks and jobs that
 * carry an older number can be recognised as stale. A show request either reuses floats already
 * built for the same target, starts a new build whose completion comes through markReadyIfCurrent,
 * or is sent to the core service as an intent when shouldForwardToService says so. Hide and reset
 * move the state to HIDING or RESETTING, hide or dismiss every float group, return to IDLE and
 * then launch background scene work.
 */
package app.overlay

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import logging.AppLog
import app.common.ShowState
import app.core.ContextProvider
import app.overlay.MappingStore
import app.editor.SceneStore
import app.storage.SettingsStore
import app.text.TextJoiner
import app.core.CoreServiceLauncher
import app.core.DialogUtils
import app.util.PreferenceStore
import app.validation.TapModeValidator
import com.daldevan.base.mapping.GlobalConfig
import com.daldevan.base.mapping.MappingData
import com.daldevan.base.mapping.MappingValidResult
import com.daldevan.base.mapping.Shortcut
import com.daldevan.base.mapping.key.Aiming
import com.daldevan.base.mapping.key.CameraPanStick
import com.daldevan.base.mapping.key.Dpad
import com.daldevan.base.mapping.key.DpadStick
import com.daldevan.base.mapping.key.FourWaySwipe
import com.daldevan.base.mapping.key.FreeLook
import com.daldevan.base.mapping.key.FreeLookStick
import com.daldevan.base.mapping.key.Info
import com.daldevan.base.mapping.key.Macro
import com.daldevan.base.mapping.key.Moba
import com.daldevan.base.mapping.key.MobaCancel
import com.daldevan.base.mapping.key.MobaStick
import com.daldevan.base.mapping.key.Recoil
import com.daldevan.base.mapping.key.RightButtonMove
import com.daldevan.base.mapping.key.SimpleSwipe
import com.daldevan.base.mapping.key.StickMouse
import com.daldevan.base.mapping.key.Swipe
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.mapping.key.ZoomIo
import com.daldevan.base.mapping.key.cmd.MacroCommand
import com.daldevan.base.mapping.key.cmd.MacroLoopType
import com.daldevan.base.mapping.key.cmd.ShortcutCommand
import com.daldevan.base.utils.KeyNames
import com.daldevan.master.CoreSettings
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Objects

class FloatWindowManager {
    /**
     * Tag and coroutine of the live-stream test float; dismissLiveStreamTest clears both together.
     */
    var liveStreamTag: String? = null
    var liveStreamJob: Job? = null
    /**
     * Set by attachContext. While it is null, showCoreFloats logs and returns, and both validation
     * entry points report every input as valid.
     */
    var context: ContextWrapper? = null
    var windowManager: WindowManager? = null
    /**
     * Coroutine launched with BuildTimeout for the build in progress. cancelBuildJob cancels it
     * when the build is marked ready, is aborted or reset, or is replaced by a new one.
     */
    var buildJob: Job? = null
    /**
     * Incremented by startGeneration for every new build, hide or reset. Work that captured an
     * older value fails isCurrentGeneration, isBuildCallbackValid, abortBuild and
     * markReadyIfCurrent.
     */
    @Volatile
    var generation = 0L
    /**
     * elapsedRealtime of the last build start, used to throttle repeated show requests for the
     * same target within 500 ms.
     */
    var lastBuildStartMs = 0L
    /**
     * Once computeScreenSize sets this, sizes are reported as landscape until a hide, reset or
     * abortBuild clears it.
     */
    @Volatile
    var orientationLatched = false
    @Volatile
    var keyStore: KeyStore? = null
    /**
     * Incremented once for each hideK2Bar or resetFloats that runs locally, never when the request
     * is forwarded to the service.
     */
    @Volatile
    var teardownCount = 0L
    /**
     * Cleared whenever dismissModeFloats closes the mapping-type and shortcut-reader floats.
     */
    var changeTypeOpen = false
    /**
     * True only after markReadyIfCurrent or markReadyIfShown; every new build, abort or reset sets
     * it back to false.
     */
    var coreFloatsBuilt = false
    var sceneStore: SceneStore? = null
    var mappingStore: MappingStore? = null
    /**
     * Set after a successful saveActiveMapping and cleared by resetFloats.
     */
    var mappingSaved: Boolean = false
    /**
     * Reloaded from CoreSettings at each build start. While it is null, validation skips the
     * global toggle and hide shortcut collision checks.
     */
    var globalConfig: GlobalConfig? = null
    /**
     * When true, the reuse path in showCoreFloats rebuilds the editor floats instead of only
     * showing them; rebuild and reset both clear it.
     */
    var needsReset = false

    /**
     * Runs on the main thread and starts immediately when already there. The SupervisorJob keeps
     * one failed task from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Normally IDLE, BUILDING or READY. HIDING and RESETTING last only during a teardown, after
     * which resetStateIfMatches returns the state to IDLE.
     */
    @Volatile
    var buildState = BuildState.IDLE
    /**
     * lastTarget is the target of the most recent build start, used to tell a repeated request
     * from a new target. readyTarget is the target whose floats reached READY, and the reuse path
     * compares against it.
     */
    var lastTarget = ""
    var readyTarget = ""

    /**
     * Created on first use. It is started with a generation when floats become ready and stopped
     * on hide and reset.
     */
    val ctrl: FloatGeomController by lazy { FloatGeomController(this) }

    /**
     * currentTarget is what showCoreFloats builds for, and an empty value means there is nothing
     * to build. pendingTarget is what hideK2Bar hands to its background task. A non-empty
     * pendingReason makes showEditorFloats reopen that editor.
     */
    var currentTarget = ""
    var pendingTarget = ""
    var pendingReason = ""
    /**
     * Tags of the editor, dialog and core floats. Rebuild, hide and reset act on each group as a
     * whole, and areCoreFloatsShown requires all three core tags.
     */
    val float_list = listOf("K2EditScenes", "K2AddKey", "K2KeyList", "K2Settings")
    val dialog_list = listOf(
        "K2SelectMappingFile",
        "K2Confirmation",
        "K2MappingAttributes",
        "K2SceneAttributes",
        "K2PathContainer"
    )
    val core_floats = listOf("K2Bar", "K2KeymapContainer", "K2LabelContainer")

    /**
     * Saves SceneHolder.activeConfig under currentTarget. With no active config nothing is written
     * and the result is still true. On failure the message is shown over the float registered
     * under tag, if one exists, and false is returned.
     */
    fun saveActiveMapping(tag: String?): Boolean {
        val data = SceneHolder.activeConfig
        if (data != null) {
            if (!CoreSettings.getInstance().saveMappingConfig(currentTarget, data)) {
                AppLog.debug("saveActiveMappingConfigData failure")
                EasyFloat.getFloatView(tag)
                    ?.let { f -> DialogUtils.showMessage(f.context.getString(R.string.mapping_save_failed), f) }
                return false
            }
            mappingSaved = true
        }
        return true
    }

    /**
     * "window" is the value of Context.WINDOW_SERVICE, so this fetches the platform WindowManager
     * for the given context.
     */
    fun attachContext(ctx: ContextWrapper) {
        context = ctx
        windowManager = ctx.getSystemService("window") as WindowManager
    }

    /**
     * Falls back to the application context when none is attached. With neither it returns false,
     * so every caller handles the request locally. Otherwise the result is the negation of the
     * e_2.r check on that context.
     */
    fun shouldForwardToService(): Boolean {
        val ctx: Context = context ?: ContextProvider.applicationContext() ?: return false
        return !com.bumptech.glide.e_2.r(ctx)
    }

    /**
     * Either reuses floats already built for currentTarget, or starts a new build generation and
     * shows the label container. The rest of the build runs through LabelContainerCallbacks and
     * BuildTimeout, which both carry the generation.
     */
    fun showCoreFloats() {
        // When the request is forwarded, none of the state below changes in this process.
        if (shouldForwardToService()) {
            sendFloatAction("com.daldevan.master.action.SHOW_FLOAT")
            return
        }
        val context = context
        if (context == null) {
            Log.e("FloatWindowManager", "Context is null. Can't show floating window.")
            return
        }
        AppLog.debug("showK2Bar isFloatBuilt=$coreFloatsBuilt target=$currentTarget")
        // Reuse requires all three core floats, no build in progress, and a non-empty
        // currentTarget equal to readyTarget. For example, readyTarget "A" with currentTarget "B"
        // falls through to a rebuild.
        val shouldReuseBuiltFloats = synchronized(this) {
            areCoreFloatsShown() &&
                buildState != BuildState.BUILDING &&
                currentTarget.isNotEmpty() &&
                currentTarget == readyTarget
        }
        if (shouldReuseBuiltFloats) {
            // markReadyIfShown moves the state to READY, and its result decides whether the
            // overlay is refreshed below.
            val shouldShowOverlay = markReadyIfShown()
            if (needsReset) {
                EditorFloats.rebuild(this)
                showEditorFloats()
            } else {
                EditorFloats.show(this, true)
            }
            val cursor = OverlayState.cursor()
            cursor.hidden = false
            if (cursor.position != null) {
                cursor.show(context)
            }
            ctrl.start(currentGeneration(), "reuse")
            if (shouldShowOverlay) {
                OverlayHelper.refreshOverlay()
            }
            // Queued through scheduleAction with the current generation and no delay, after the
            // editor floats and cursor have been shown.
            scheduleAction(currentGeneration(), 0L, SceneHolderTask(context, this, null, 2))
            return
        }
        // Reached when all core floats exist but reuse failed, because a build is running or the
        // target is empty or differs. They are dismissed before the decision below.
        if (areCoreFloatsShown()) {
            AppLog.debug("showK2Bar rebuilding core floats for target=$currentTarget oldTarget=$readyTarget")
            core_floats.forEach { tag -> EasyFloat.dismiss(tag, true) }
        }
        // -1 means nothing to build, 0 means the floats are already complete
        var currentGeneration = -1L
        // This decision is made under the lock. If a build is running, a different target restarts
        // it with a new generation, while the same target is only logged, as throttled within 500
        // ms or as ignored after that. Example: same target, last start at 10000 ms, now 10300 ms;
        // 300 is below 500, so the throttle branch runs and currentGeneration stays -1.
        synchronized(this) {
            val startMs = SystemClock.elapsedRealtime()
            val sameTarget = currentTarget.isNotEmpty() && currentTarget == lastTarget
            // Reached when the floats are still registered after the dismissal above.
            // markReadyIfShown then marks them ready, and no new build starts.
            if (areCoreFloatsShown()) {
                if (markReadyIfShown()) {
                    currentGeneration = 0L
                }
            } else if (buildState == BuildState.BUILDING) {
                if (!sameTarget) {
                    AppLog.debug("showK2Bar restarting build for new target=$currentTarget oldTarget=$lastTarget")
                    lastBuildStartMs = startMs
                    lastTarget = currentTarget
                    coreFloatsBuilt = false
                    currentGeneration = startGeneration(BuildState.BUILDING)
                } else if (startMs - lastBuildStartMs < 500L) {
                    AppLog.debug("showK2Bar throttled while build in progress: target=$currentTarget")
                } else {
                    AppLog.debug("showK2Bar ignored: core float already building for target=$currentTarget")
                }
            } else {
                lastBuildStartMs = startMs
                lastTarget = currentTarget
                coreFloatsBuilt = false
                currentGeneration = startGeneration(BuildState.BUILDING)
            }
        }
        // Zero means the existing floats were only marked ready, so the overlay is refreshed and
        // no timeout job is launched.
        if (currentGeneration == 0L) {
            OverlayHelper.refreshOverlay()
            return
        }
        if (currentGeneration < 0) {
            return
        }
        // Any older timeout job is cancelled before the new one is launched with this generation.
        cancelBuildJob()
        buildJob = scope.launch(block = BuildTimeout(this, currentGeneration, null))
        // A partial set, such as only K2Bar left over from an interrupted build, is removed so the
        // rebuild starts with none of the three present.
        if (core_floats.any { EasyFloat.getFloatView(it) != null } &&
            !areCoreFloatsShown()
        ) {
            AppLog.debug("Cleaning stale core floats before rebuild")
            core_floats.forEach { tag -> EasyFloat.dismiss(tag, true) }
        }
        AppLog.debug("showK2Bar building generation=$currentGeneration target=$currentTarget")
        // Loaded at each build so that later validation checks use the current global shortcuts.
        globalConfig = CoreSettings.getInstance().loadGlobalConfig()
        val labelContext = this.context
        // Skipped when a newer generation has already replaced this one. An existing label
        // container is refreshed in place; otherwise a full-screen, untouchable label float is
        // created, and its callbacks carry this generation and context.
        if (labelContext != null && isCurrentGeneration(currentGeneration)) {
            if (EasyFloat.getFloatView("K2LabelContainer") != null) {
                FloatHelper.showLabels(this, currentGeneration)
            } else {
                EasyFloat.with(labelContext)
                    .setLayout(2131492961)
                    .setDragEnable(false)
                    .setAnimator(null)
                    .setNotTouchable(true)
                    .setShowPattern(ShowPattern.BACKGROUND)
                    .setImmersionStatusBar(true)
                    .setTag("K2LabelContainer")
                    .setLocation(0, 0)
                    .setMatchParent(true, true)
                    .registerCallback(LabelContainerCallbacks(this, currentGeneration, labelContext))
                    .show()
            }
        }
        // The cursor is unhidden, but its float is shown only when it has a stored position.
        val cursor = OverlayState.cursor()
        cursor.hidden = false
        if (cursor.position != null) {
            cursor.show(context)
        }

        // Counts each build start in preferences. The reuse path, the early returns and forwarded
        // calls never increment it.
        val sp = PreferenceStore.holder.get(context).preferences as SharedPreferences
        val successfulMappingsCount = sp.getInt("successful_mappings_count", 0)
        sp.edit().putInt("successful_mappings_count", successfulMappingsCount + 1).apply()
    }

    /**
     * Shows the bar and keymap, hides the labels, switches the bar from its icon row to its text
     * row, asks the mapping layout to lay out again, then brings back the editor dialogs. If K2Bar
     * has no view, it returns before the row, layout and editor steps.
     */
    fun showBarView() {
        EasyFloat.show("K2Bar")
        EasyFloat.show("K2KeymapContainer")
        EasyFloat.hide("K2LabelContainer")
        val f = EasyFloat.getFloatView("K2Bar") ?: return
        f.findViewById<LinearLayout>(R.id.ll_icons)
            ?.visibility = View.GONE
        f.findViewById<LinearLayout>(R.id.ll_text)
            ?.visibility = View.VISIBLE
        EasyFloat.getFloatView("K2KeymapContainer")
            ?.findViewById<FrameLayout>(R.id.mapping_layout)
            ?.requestLayout()
        showEditorFloats()
    }

    fun updateKeyMappings(keyMappings: List<MappingData>) {
        FloatHelper.updateKeyMappings(this, keyMappings)
    }

    /**
     * Abandons the build only when generation is current and the state is BUILDING. A late abort
     * from an older build returns false and leaves the newer build running. Targets and the
     * orientation latch are cleared, so the next show starts a full build, and the change is
     * announced after the lock is released.
     */
    fun abortBuild(tag: String?, generation: Long, reason: String?): Boolean {
        synchronized(this) {
            if (generation != this.generation) {
                AppLog.debug("Ignoring stale build abort: tag=$tag generation=$generation current=${this.generation} reason=$reason")
                return false
            }
            if (buildState != BuildState.BUILDING) {
                AppLog.debug("Ignoring build abort outside BUILDING: tag=$tag generation=$generation state=$buildState reason=$reason")
                return false
            }
            AppLog.info("Aborting core float build: tag=$tag generation=$generation reason=$reason")
            cancelBuildJob()
            buildState = BuildState.IDLE
            coreFloatsBuilt = false
            lastBuildStartMs = 0L
            lastTarget = ""
            readyTarget = ""
            orientationLatched = false
        }
        BuildStateNotifier.notifyChanged()
        return true
    }

    /**
     * Every call invalidates work tied to the previous number. For example, with generation 7 the
     * result is 8, and a callback still holding 7 is treated as stale.
     */
    @Synchronized
    fun startGeneration(state: BuildState): Long {
        generation += 1
        buildState = state
        return generation
    }

    /**
     * readyTarget survives a HIDING reset but not a RESETTING one, and the orientation latch is
     * cleared for both. Keeping readyTarget lets a later showCoreFloats take the reuse path for
     * floats that were only hidden, as long as their views are still registered.
     */
    @Synchronized
    fun resetBuildState(state: BuildState) {
        startGeneration(state)
        cancelBuildJob()
        lastBuildStartMs = 0L
        lastTarget = ""
        coreFloatsBuilt = false
        if (state == BuildState.RESETTING) {
            readyTarget = ""
        }
        if (state == BuildState.HIDING || state == BuildState.RESETTING) {
            orientationLatched = false
        }
    }

    fun cancelBuildJob() {
        buildJob?.cancel()
        buildJob = null
    }

    @Synchronized
    fun currentGeneration(): Long {
        return generation
    }

    /**
     * Clears the job and tag before dismissing. An exception from the dismiss is logged, not
     * thrown.
     */
    fun dismissLiveStreamTest() {
        liveStreamJob?.cancel()
        liveStreamJob = null
        liveStreamTag = null
        try {
            EasyFloat.dismiss("K2LiveStreamTest", true)
        } catch (e: Exception) {
            AppLog.error("dismissLiveStreamTestOverlay failed", e)
        }
    }

    fun dismissModeFloats() {
        EasyFloat.dismiss("K2ChangeMappingType", false)
        EasyFloat.dismiss("K2ShortcutReader", false)
        changeTypeOpen = false
    }

    /**
     * Uses the same context fallback as shouldForwardToService and does nothing when there is no
     * context.
     */
    fun sendFloatAction(action: String?) {
        val ctx: Context = context ?: ContextProvider.applicationContext() ?: return
        CoreServiceLauncher.sendAction(ctx, action, "FloatWindowManager", null)
    }

    /**
     * Leaves the state alone if another transition replaced it in the meantime, for example a
     * build started between a reset and this call. The notification is sent only after a real
     * change, outside the lock.
     */
    fun resetStateIfMatches(state: BuildState) {
        synchronized(this) {
            if (buildState != state) {
                return
            }
            buildState = BuildState.IDLE
        }
        BuildStateNotifier.notifyChanged()
    }

    fun areCoreFloatsShown(): Boolean {
        return core_floats.all { tag -> EasyFloat.getFloatView(tag) != null }
    }

    /**
     * Stops the controller and invalidates the build generation, then hides the editor, dialog and
     * core floats rather than dismissing them, and keeps currentTarget, unlike resetFloats.
     * Integrity and entitlement prompts, mode floats and the location picker are dismissed. The
     * cursor is hidden at its last position, or at 0,0 when it has none.
     */
    fun hideK2Bar() {
        if (shouldForwardToService()) {
            sendFloatAction("com.daldevan.master.action.HIDE_FLOAT")
            return
        }
        keyStore = null
        teardownCount += 1
        ctrl.stop("hide")
        // Read before resetBuildState, so the background task receives the pending target as it
        // was when the hide began.
        val targetToSave = pendingTarget
        resetBuildState(BuildState.HIDING)
        OverlayState.integrityCheckRunning = false
        OverlayState.integrityErrorShown = false
        EasyFloat.dismiss("K2IntegrityError", false)
        OverlayState.integrityError = null
        OverlayState.entitlementPrompt = null
        OverlayState.entitlementPromptShown = false
        EasyFloat.dismiss("K2EntitlementPrompt", true)
        dismissModeFloats()
        EasyFloat.dismiss("K2LocationPicker", false)
        OverlayHelper.hideFloats(dialog_list)
        OverlayHelper.hideFloats(float_list)
        OverlayHelper.hideFloats(core_floats)
        val cursor = OverlayState.cursor()
        cursor.hidden = true
        val position = cursor.position
        cursor.view?.update(position?.x ?: 0, position?.y ?: 0, ShowState.Hide)
        // Returns from HIDING to IDLE unless another transition happened in between.
        resetStateIfMatches(BuildState.HIDING)
        // The scene work is launched on the main scope only after the floats have been hidden and
        // the state settled.
        scope.launch(
            block = HideTask(
                SceneHolderTask(null, targetToSave, this@FloatWindowManager),
                null
            )
        )
    }

    /**
     * Both checks read under the lock, so they see values written by the synchronized transitions.
     */
    @Synchronized
    fun isReady(): Boolean {
        return buildState == BuildState.READY
    }

    @Synchronized
    fun isCurrentGeneration(generation: Long): Boolean = generation == this.generation

    /**
     * The generation and delay are passed to ScheduleAction together with the action, and the
     * returned Job can cancel it before it runs.
     */
    fun scheduleAction(generation: Long, delayMs: Long, action: suspend () -> Unit): Job {
        return scope.launch(
            block = ScheduleAction(delayMs, this@FloatWindowManager, generation, action, null)
        )
    }

    /**
     * Checks run in a fixed order and the first failure is returned: empty shortcuts (-1003),
     * type-specific rules, collisions with the global toggle (-1) or hide shortcut (-5),
     * scene-cycle shortcuts (-11), then conflicts with each other mapping of the active scene.
     * With no context or no active config, every mapping passes with code 0.
     */
    fun validateMapping(data: MappingData, old: MappingData?): MappingValidResult {
        val c = context ?: return MappingValidResult(0, "", null)
        if (SceneHolder.activeConfig == null) {
            return MappingValidResult(0, "", null)
        }
        if (data.shortcuts.isEmpty()) {
            val msg1003 = c.getString(R.string.mapping_shortcut_not_set)
            return MappingValidResult(-1003, msg1003, null)
        }
        val specificResult = validateSpecific(c, data)
        if (!specificResult.isVaild) {
            return specificResult
        }
        // Skipped entirely while globalConfig is null. Shortcuts are compared with basicEquals
        // rather than full equality.
        data.shortcuts.forEach { shortcut ->
            val gc = globalConfig ?: return@forEach
            gc.globalToggleShortcut?.let { gt ->
                if (gt.basicEquals(shortcut)) {
                    val msgGlobal = c.getString(R.string.mapping_global_toggle_occupied)
                    return MappingValidResult(-1, msgGlobal, null)
                }
            }
            gc.hideK2erShortcut?.let { hs ->
                if (hs.basicEquals(shortcut)) {
                    val msgHideK2er = c.getString(R.string.mapping_hide_k2er_occupied)
                    return MappingValidResult(-5, msgHideK2er, null)
                }
            }
        }
        // Scene-cycle shortcuts of every scene are checked, not only those of the active scene.
        for (sceneShortcuts in SceneHolder.scenes) {
            for (shortcut in data.shortcuts) {
                if (sceneShortcuts.shortcut?.basicEquals(shortcut) == true) {
                    val msgScene = c.getString(R.string.mapping_scene_cycle_shortcut_occupied)
                    return MappingValidResult(-11, msgScene, null)
                }
            }
        }
        // old is the mapping being replaced, so it is excluded and cannot conflict with its own
        // edit. MappingConflictChecker is called with the arguments in both orders, and a failure
        // in the reverse order has otherData attached to the result.
        SceneHolder.activeScene()?.mappings?.forEach { otherData ->
            if (otherData != old) {
                val result = MappingConflictChecker.check(c, data, otherData)
                if (!result.isVaild) {
                    return result
                }
                val resultRev = MappingConflictChecker.check(c, otherData, data)
                if (!resultRev.isVaild) {
                    resultRev.setMappingData(otherData)
                    return resultRev
                }
            }
        }
        return MappingValidResult(0, "", null)
    }

    /**
     * Applies the trigger rule for each mapping type. Most types need a shortcut with a key-up
     * event and fail with -1001; swipe, recoil, zoom and cancel triggers need a key-down event and
     * fail with -1002. Types not listed, including Info, always pass.
     */
    private fun validateSpecific(a: ContextWrapper, data: MappingData): MappingValidResult {
        val res = a.resources
        return when (data) {
            is Aiming -> {
                if (data.shortcut.hasKeyUpEvent()) {
                    MappingValidResult(0, "", null)
                } else {
                    MappingValidResult(-1001, res.getString(R.string.mapping_multiple_trigger), null)
                }
            }
            is CameraPanStick -> {
                // Only the key names that KeyNames.nameOf returns for 2000001 and 2000002 are
                // accepted as this stick's trigger; anything else gives -1004.
                if (Objects.equals(data.shortcut.keyName, KeyNames.nameOf(2000001)) ||
                    Objects.equals(data.shortcut.keyName, KeyNames.nameOf(2000002))
                ) {
                    MappingValidResult(0, "", null)
                } else {
                    MappingValidResult(-1004, res.getString(R.string.mapping_trigger_invalid), null)
                }
            }
            is Dpad -> {
                // Missing directions, or radius change enabled without its shortcut, fail first
                // with -1003, before any key-up check.
                if (data.up == null || data.down == null || data.left == null ||
                    data.right == null || (data.enableRadiusChange && data.changeRadiusShortcut == null)
                ) {
                    return MappingValidResult(
                        -1003,
                        res.getString(R.string.mapping_trigger_empty_deadzone_change),
                        null
                    )
                }
                if (data.enableRadiusChange && !data.changeRadiusShortcut.hasKeyUpEvent()) {
                    val msg1001 = String.format(
                        res.getString(R.string.mapping_trigger_keycode_conflict),
                        data.changeRadiusShortcut.getShowName()
                    )
                    return MappingValidResult(-1001, msg1001, null)
                }
                // A gamepad D-pad passes without the per-direction key-up check.
                if (data.up.hasKeyUpEvent() && data.down.hasKeyUpEvent() &&
                    data.left.hasKeyUpEvent() && data.right.hasKeyUpEvent() ||
                    data.isGamepadDpad
                ) {
                    MappingValidResult(0, "", null)
                } else {
                    // Names the first direction that lacks a key-up event, in the order up, down,
                    // left, right.
                    val msg1001 = when {
                        !data.up.hasKeyUpEvent() -> a.getString(R.string.direction_up)
                        !data.down.hasKeyUpEvent() -> a.getString(R.string.direction_down)
                        !data.left.hasKeyUpEvent() -> a.getString(R.string.direction_left)
                        !data.right.hasKeyUpEvent() -> a.getString(R.string.direction_right)
                        else -> ""
                    }
                    if (msg1001.isNotEmpty()) {
                        MappingValidResult(
                            -1001,
                            String.format(
                                res.getString(R.string.mapping_shortcut_keyup_invalid_multiple),
                                msg1001
                            ),
                            null
                        )
                    } else {
                        MappingValidResult(-100000, res.getString(R.string.shortcut_multi_control_check), null)
                    }
                }
            }
            is DpadStick -> {
                // The radius-change shortcut rules apply only when the feature is enabled, and the
                // message appends the formatted key name.
                if (data.enableRadiusChange) {
                    if (data.changeRadiusShortcut == null || !data.changeRadiusShortcut.isValid) {
                        return MappingValidResult(
                            -1003,
                            res.getString(R.string.mapping_trigger_empty_deadzone_change),
                            null
                        )
                    }
                    if (!data.changeRadiusShortcut.hasKeyUpEvent()) {
                        val msg1001 = String.format(
                            res.getString(R.string.mapping_multiple_trigger) + " %s",
                            OverlayHelper.formatKeyName(
                                a,
                                data.changeRadiusShortcut.getShowName()
                            )
                        )
                        return MappingValidResult(-1001, msg1001, null)
                    }
                }
                if (Objects.equals(data.shortcut.keyName, KeyNames.nameOf(2000001)) ||
                    Objects.equals(data.shortcut.keyName, KeyNames.nameOf(2000002))
                ) {
                    MappingValidResult(0, "", null)
                } else {
                    MappingValidResult(-1004, res.getString(R.string.mapping_trigger_invalid), null)
                }
            }
            is StickMouse -> {
                // The trigger and the click shortcut must both be set and have key-up events, but
                // the message names only the trigger.
                if (data.shortcut != null && data.clickShort != null && data.shortcut.hasKeyUpEvent() &&
                    data.clickShort.hasKeyUpEvent()
                ) {
                    MappingValidResult(0, "", null)
                } else {
                    val msg1001 = String.format(
                        res.getString(R.string.mapping_trigger_keycode_conflict),
                        OverlayHelper.formatKeyName(a, data.shortcut?.getShowName() ?: "")
                    )
                    MappingValidResult(-1001, msg1001, null)
                }
            }
            is FreeLook -> {
                if (data.shortcut.hasKeyUpEvent()) {
                    MappingValidResult(0, "", null)
                } else {
                    MappingValidResult(-1001, res.getString(R.string.mapping_multiple_trigger), null)
                }
            }
            is FreeLookStick -> {
                if (data.shortcut.hasKeyUpEvent()) {
                    MappingValidResult(0, "", null)
                } else {
                    val msg1001 = String.format(
                        res.getString(R.string.mapping_trigger_keycode_conflict_ADKS),
                        OverlayHelper.formatKeyName(a, data.shortcut.getShowName())
                    )
                    MappingValidResult(-1001, msg1001, null)
                }
            }
            is Recoil -> {
                // The trigger needs a key-down event, and the fire shortcut must be valid with a
                // key-up event. Both failures share code -1002 and the same message.
                if (!data.shortcut.hasKeyDownEvent()) {
                    MappingValidResult(-1002, res.getString(R.string.mapping_multiple_trigger), null)
                } else if (!data.fireShortcut.isValid || !data.fireShortcut.hasKeyUpEvent()) {
                    MappingValidResult(-1002, res.getString(R.string.mapping_multiple_trigger), null)
                } else {
                    MappingValidResult(0, "", null)
                }
            }
            is Macro -> {
                validateMacro(a, res, data)
            }
            is Moba -> {
                if (data.shortcut.hasKeyUpEvent()) {
                    MappingValidResult(0, "", null)
                } else {
                    val msg1001 = res.getString(R.string.mapping_multiple_trigger) + " " + OverlayHelper.formatKeyName(
                        a,
                        data.shortcut.getShowName()
                    )
                    MappingValidResult(-1001, msg1001, null)
                }
            }
            is MobaCancel -> {
                if (data.shortcut.hasKeyDownEvent()) {
                    MappingValidResult(0, "", null)
                } else {
                    MappingValidResult(-1002, res.getString(R.string.mapping_multiple_trigger), null)
                }
            }
            is MobaStick -> {
                if (data.shortcut.hasKeyUpEvent()) {
                    MappingValidResult(0, "", null)
                } else {
                    val msg1001 = String.format(
                        res.getString(R.string.mapping_trigger_keycode_conflict),
                        OverlayHelper.formatKeyName(a, data.shortcut.getShowName())
                    )
                    MappingValidResult(-1001, msg1001, null)
                }
            }
            is RightButtonMove -> {
                // The optional stop and keep-straight shortcuts, when set and valid, must have
                // key-down events. After that the trigger must be exactly the
                // KeyNames.nameOf(1001002) key with an empty modifier, otherwise the result is
                // -1005.
                if (data.stopMoveShortcut != null && data.stopMoveShortcut.isValid &&
                    !data.stopMoveShortcut.hasKeyDownEvent()
                ) {
                    val msg1002 = res.getString(
                        R.string.mapping_trigger_keycode_conflict,
                        OverlayHelper.formatKeyName(a, data.stopMoveShortcut.getShowName())
                    )
                    MappingValidResult(-1002, msg1002, null)
                } else if (data.keepStraightShortcut != null && data.keepStraightShortcut.isValid &&
                    !data.keepStraightShortcut.hasKeyDownEvent()
                ) {
                    val msg1002 = res.getString(
                        R.string.mapping_trigger_keycode_conflict,
                        OverlayHelper.formatKeyName(a, data.keepStraightShortcut.getShowName())
                    )
                    MappingValidResult(-1002, msg1002, null)
                } else if (data.shortcut == null || !data.shortcut.isValid ||
                    !Objects.equals(data.shortcut.keyName, KeyNames.nameOf(1001002)) ||
                    !Objects.equals(data.shortcut.modifier, "")
                ) {
                    MappingValidResult(-1005, res.getString(R.string.mapping_right_button_trigger_invalid), null)
                } else {
                    MappingValidResult(0, "", null)
                }
            }
            is Swipe -> {
                if (!data.shortcut.hasKeyDownEvent()) {
                    MappingValidResult(-1002, res.getString(R.string.mapping_multiple_trigger), null)
                } else {
                    MappingValidResult(0, "", null)
                }
            }
            is SimpleSwipe -> {
                if (data.shortcut.hasKeyUpEvent()) {
                    MappingValidResult(0, "", null)
                } else {
                    MappingValidResult(-1001, res.getString(R.string.mapping_multiple_trigger), null)
                }
            }
            is FourWaySwipe -> {
                // Every direction shortcut needs a key-up event, and a two-motion swipe also needs
                // a valid central point (-1009).
                data.shortcuts.forEach { shortcut ->
                    if (!shortcut.hasKeyUpEvent()) {
                        val msg1001 = String.format(
                            a.getString(R.string.mapping_trigger_keycode_conflict_swipe),
                            OverlayHelper.formatKeyName(a, shortcut.getShowName())
                        )
                        return MappingValidResult(-1001, msg1001, null)
                    }
                }
                if (data.isTwoMotion && (data.central == null || !data.central.isValid)) {
                    MappingValidResult(-1009, a.getString(R.string.mapping_need_central_point), null)
                } else {
                    MappingValidResult(0, "", null)
                }
            }
            is Tap -> {
                // A single-profile tap goes straight to TapModeValidator. A multi-profile tap
                // needs at least two profiles, each mode valid against the same trigger, and a
                // valid key-down mode switch shortcut that differs from the trigger. Example: a
                // single profile gives -1003 before any mode is checked.
                if (!data.isMultiProfile) {
                    TapModeValidator.validate(a, data.mode, data.shortcut)
                } else {
                    val profiles = data.profiles
                    if (profiles == null || profiles.size < 2) {
                        return MappingValidResult(-1003, a.getString(R.string.mapping_multiple_profile_min2), null)
                    }
                    for (profile in profiles) {
                        val result = TapModeValidator.validate(a, profile.mode, data.shortcut)
                        if (!result.isVaild) {
                            return result
                        }
                    }
                    if (data.modeSwitchShortcut == null || !data.modeSwitchShortcut.isValid ||
                        !data.modeSwitchShortcut.hasKeyDownEvent()
                    ) {
                        MappingValidResult(-1003, a.getString(R.string.mapping_multiple_profile_shortcut_invalid), null)
                    } else if (Objects.equals(data.shortcut, data.modeSwitchShortcut)) {
                        MappingValidResult(-1003, a.getString(R.string.mapping_mode_switch_shortcut_not_set), null)
                    } else {
                        MappingValidResult(0, "", null)
                    }
                }
            }
            is ZoomIo -> {
                // Every zoom shortcut needs a key-down event, and the first one without it is
                // named in the message.
                for (shortcut in data.shortcuts) {
                    if (!shortcut.hasKeyDownEvent()) {
                        val msg1002 = String.format(
                            a.getString(R.string.mapping_trigger_keycode_conflict_swipe),
                            OverlayHelper.formatKeyName(a, shortcut.getShowName())
                        )
                        return MappingValidResult(-1002, msg1002, null)
                    }
                }
                MappingValidResult(0, "", null)
            }
            is Info -> {
                MappingValidResult(0, "", null)
            }
            else -> {
                MappingValidResult(0, "", null)
            }
        }
    }

    /**
     * Checks run in order: a Release loop requires a valid key-up reset shortcut (-1006), the
     * reset must differ from the trigger (-1007), no command may fire the trigger or reset
     * shortcut (-1008), and finally the trigger's events are checked. Example: a trigger with a
     * key-down event but no key-up event returns code 1002, while one with neither returns -1002.
     */
    private fun validateMacro(a: ContextWrapper, res: Resources, data: Macro): MappingValidResult {
        var hasReleaseLoop = false
        data.states.forEach { state ->
            if (state.loopType == MacroLoopType.Release) {
                hasReleaseLoop = true
            }
        }
        if (hasReleaseLoop && (data.resetShortcut == null || !data.resetShortcut.isValid ||
                !data.resetShortcut.hasKeyUpEvent())
        ) {
            return MappingValidResult(-1006, res.getString(R.string.mapping_macro_reset_shortcut_not_set), null)
        }
        if (data.resetShortcut != null && Objects.equals(data.shortcut, data.resetShortcut)) {
            return MappingValidResult(-1007, res.getString(R.string.mapping_macro_reset_shortcut_not_set), null)
        }

        // Matches a ShortcutCommand that would press the macro's own trigger or reset shortcut.
        // Such a command is rejected in key-down, key-up and loop commands alike.
        val isBoundShortcut = { keyUpCommand: MacroCommand ->
            keyUpCommand is ShortcutCommand &&
                (Objects.equals(keyUpCommand.shortcut, data.shortcut) ||
                    Objects.equals(keyUpCommand.shortcut, data.resetShortcut))
        }
        data.states.forEach { state ->
            state.keyDownCommands.forEach { keyUpCmd ->
                if (isBoundShortcut(keyUpCmd)) {
                    return MappingValidResult(-1008, res.getString(R.string.mapping_macro_key_prohibited), null)
                }
            }
            state.keyUpCommands.forEach { keyUpCmd ->
                if (isBoundShortcut(keyUpCmd)) {
                    return MappingValidResult(-1008, res.getString(R.string.mapping_macro_key_prohibited), null)
                }
            }
            state.loopCommands.forEach { keyUpCmd ->
                if (isBoundShortcut(keyUpCmd)) {
                    return MappingValidResult(-1008, res.getString(R.string.mapping_macro_key_prohibited), null)
                }
            }
        }
        if (!data.shortcut.hasKeyUpEvent()) {
            return if (data.shortcut.hasKeyDownEvent()) {
                MappingValidResult(
                    1002,
                    String.format(
                        res.getString(R.string.mapping_trigger_conflict),
                        OverlayHelper.formatKeyName(a, data.shortcut.getShowName())
                    ),
                    null
                )
            } else {
                MappingValidResult(-1002, res.getString(R.string.mapping_multiple_trigger), null)
            }
        }
        return MappingValidResult(0, "", null)
    }

    /**
     * Validates a single shortcut against everything already bound. It needs a key-up event and
     * must not match the global toggle, the hide shortcut, any scene-cycle shortcut, or any
     * mapping shortcut in any scene. Without a context it passes with code 0, and a mapping clash
     * appends that mapping's string form to the message.
     */
    fun checkShortcut(shortcut: Shortcut): MappingValidResult {
        context?.let { c ->
            if (!shortcut.hasKeyUpEvent()) {
                return MappingValidResult(
                    -1001,
                    c.getString(R.string.shortcut_multi_trigger) + " [-1001]",
                    null
                )
            }
            globalConfig?.globalToggleShortcut?.let {
                if (it.basicEquals(shortcut)) return MappingValidResult(-1, c.getString(R.string.mapping_global_toggle_occupied), null)
            }
            globalConfig?.hideK2erShortcut?.let {
                if (it.basicEquals(shortcut)) return MappingValidResult(-5, c.getString(R.string.mapping_hide_k2er_occupied), null)
            }
            for (sc in SceneHolder.scenes) {
                sc.shortcut?.let {
                    if (it.basicEquals(shortcut)) {
                        return MappingValidResult(-11, c.getString(R.string.mapping_scene_cycle_shortcut_occupied), null)
                    }
                }
                for (kb in sc.mappings) {
                    for (k in kb.shortcuts) {
                        if (k.basicEquals(shortcut)) {
                            return MappingValidResult(
                                -11,
                                c.getString(R.string.mapping_shortcut_occupied) + " " + kb,
                                null
                            )
                        }
                    }
                }
            }
        }
        return MappingValidResult(0, "", null)
    }

    /**
     * Completes a build. Only the generation that is still current, with all three core floats
     * present, may move to READY, record readyTarget and cancel the build job. The notification,
     * controller start and overlay refresh happen after the lock is released.
     */
    fun markReadyIfCurrent(generation: Long): Boolean {
        synchronized(this) {
            if (generation != this.generation) {
                return false
            }
            if (!areCoreFloatsShown()) {
                AppLog.debug("Ignoring ready transition for incomplete core floats generation=$generation")
                return false
            }
            cancelBuildJob()
            buildState = BuildState.READY
            coreFloatsBuilt = true
            readyTarget = currentTarget
        }
        BuildStateNotifier.notifyChanged()
        ctrl.start(generation, "build")
        OverlayHelper.refreshOverlay()
        return true
    }

    /**
     * Same transition, but without a generation check or notification. An existing readyTarget is
     * kept, and only an empty one takes currentTarget.
     */
    @Synchronized
    fun markReadyIfShown(): Boolean {
        if (!areCoreFloatsShown()) {
            return false
        }
        cancelBuildJob()
        buildState = BuildState.READY
        coreFloatsBuilt = true
        if (readyTarget.isEmpty()) {
            readyTarget = currentTarget
        }
        return true
    }

    /**
     * Example: a callback from generation 5 that arrives after a hide moved the number to 6 is
     * rejected and logged, and so is any callback once the state has left BUILDING.
     */
    @Synchronized
    fun isBuildCallbackValid(generation: Long, tag: String?): Boolean {
        if (generation == this.generation && buildState == BuildState.BUILDING) {
            return true
        }
        AppLog.debug("Ignoring stale float callback: tag=$tag generation=$generation current=${this.generation} state=$buildState")
        return false
    }

    /**
     * Tears everything down under RESETTING, then shows the core floats again for the same
     * currentTarget, which is kept here unlike in resetFloats. When forwarded, the service
     * receives a reset followed by a show, in that order.
     */
    fun rebuildCoreFloats(reason: String?) {
        AppLog.debug("rebuildCoreFloats reason=$reason target=$currentTarget")
        if (shouldForwardToService()) {
            sendFloatAction("com.daldevan.master.action.RESET_FLOAT")
            sendFloatAction("com.daldevan.master.action.SHOW_FLOAT")
            return
        }

        // Each dismissal runs through OperationTiming with its tags, which collects the removal
        // count and list for the log line.
        val timing = OperationTiming()
        resetBuildState(BuildState.RESETTING)
        timing.execute(arrayOf("K2LiveStreamTest")) { dismissLiveStreamTest() }
        // The editing state and the cached keymap state are cleared before their floats are
        // dismissed.
        OverlayState.editingMapping = null
        OverlayState.editingScene = null
        OverlayState.editingShortcut = null
        OverlayState.editingView = null
        OverlayState.editingProfile = null
        OverlayState.editingState = null
        OverlayState.editingCommand = null
        KeymapFloats.cachedState = null
        timing.execute(arrayOf("K2ChangeMappingType", "K2ShortcutReader")) { dismissModeFloats() }
        timing.execute(arrayOf("K2LocationPicker")) { EasyFloat.dismiss("K2LocationPicker", true) }
        timing.execute(arrayOf("K2Cursor")) { EasyFloat.dismiss("K2Cursor", true) }
        (float_list + dialog_list + core_floats).forEach { tag ->
            timing.execute(arrayOf(tag)) { EasyFloat.dismiss(tag, true) }
        }
        needsReset = false
        pendingReason = ""
        // Returns to IDLE before the show below starts a fresh generation.
        resetStateIfMatches(BuildState.RESETTING)
        val startMs = timing.startMs
        timing.teardownMs = SystemClock.uptimeMillis() - startMs
        // An empty target, as left behind by resetFloats, means nothing is shown again.
        if (currentTarget.isNotEmpty()) {
            val showStartMs = SystemClock.uptimeMillis()
            showCoreFloats()
            timing.showCoreMs = SystemClock.uptimeMillis() - showStartMs
        }
        val totalMs = SystemClock.uptimeMillis() - startMs
        val message = "rebuildCoreFloats timing reason=$reason totalMs=$totalMs teardownMs=${timing.teardownMs}" +
            " removed=${timing.removedCount} showK2BarMs=${timing.showCoreMs}" +
            " removals=[${TextJoiner.join(timing.removals)}]"
        // Example: 150 ms of teardown plus 80 ms of show gives 230 ms, which is at least 200, so
        // the timing line is logged as a warning instead of at debug level.
        if (totalMs >= 200L) {
            AppLog.warn(message)
            return
        }
        AppLog.debug(message)
    }

    /**
     * Full teardown that dismisses all float groups and clears currentTarget, so a later show has
     * nothing to build until a new target is set. The cursor image path is reloaded from settings
     * before the cursor is reset, using the attached, cursor or application context in that order.
     */
    fun resetFloats() {
        if (shouldForwardToService()) {
            sendFloatAction("com.daldevan.master.action.RESET_FLOAT")
            return
        }
        keyStore = null
        teardownCount += 1
        ctrl.stop("reset")
        resetBuildState(BuildState.RESETTING)
        OverlayState.integrityCheckRunning = false
        OverlayState.integrityErrorShown = false
        EasyFloat.dismiss("K2IntegrityError", false)
        OverlayState.integrityError = null
        OverlayState.entitlementPrompt = null
        OverlayState.entitlementPromptShown = false
        EasyFloat.dismiss("K2EntitlementPrompt", true)
        OverlayState.editingMapping = null
        OverlayState.editingScene = null
        OverlayState.editingShortcut = null
        OverlayState.editingView = null
        OverlayState.editingProfile = null
        OverlayState.editingState = null
        OverlayState.editingCommand = null
        val cursor = OverlayState.cursor()
        val cursorContext: Context? = context ?: cursor.context ?: ContextProvider.applicationContext()
        if (cursorContext != null) {
            val imagePath = SettingsStore.getString(cursorContext, "cursor_image_path")
            if (imagePath != null) {
                cursor.view?.imagePath = imagePath
            }
        }
        // Captured before clearing, so the background task still receives the target being reset.
        val targetToSave = currentTarget
        currentTarget = ""
        needsReset = false
        mappingSaved = false
        pendingReason = ""
        dismissModeFloats()
        EasyFloat.dismiss("K2LocationPicker", true)
        OverlayState.cursor().reset()
        OverlayHelper.dismissFloats(float_list)
        OverlayHelper.dismissFloats(dialog_list)
        OverlayHelper.dismissFloats(core_floats)
        resetStateIfMatches(BuildState.RESETTING)

        scope.launch(
            block = HideTask(
                SceneHolderTask(targetToSave, this@FloatWindowManager, null, 1),
                null
            )
        )
    }

    /**
     * Any failure, including a missing window service, yields null instead of a size.
     */
    @Suppress("DEPRECATION")
    fun getScreenSize(context: Context): Point? {
        return try {
            val display = (context.getSystemService("window") as WindowManager).defaultDisplay
            computeScreenSize(context, display)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Takes the maximum window bounds on API 30 and later when both sides are positive, otherwise
     * the display mode's physical size, and then orients it. Orientation 2 is landscape and 1 is
     * portrait; for any other value the rotation decides, where 1 and 3 mean a quarter turn.
     */
    fun computeScreenSize(context: Context, display: Display): Point {
        var measured: Pair<Point, String>? = null
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                val bounds = (context.getSystemService("window") as WindowManager).maximumWindowMetrics.bounds
                val width = bounds.width()
                val height = bounds.height()
                if (width > 0 && height > 0) {
                    measured = Pair(Point(width, height), "maxWindowMetrics")
                }
            } catch (e: Throwable) {
            }
        }
        // The pair's second value records where the size came from; only maxWindowMetrics counts
        // as a wide-window latch signal.
        val (size, source) = measured ?: run {
            val mode = display.mode
            Pair(Point(mode.physicalWidth, mode.physicalHeight), "displayMode")
        }
        var width = size.x
        var height = size.y
        val isLandscapeSize = width > height
        val orientation = context.resources.configuration.orientation
        val rotation = display.rotation
        val isRotated = rotation == 1 || rotation == 3
        val latched: Boolean
        // Latching is attempted only while a target is set and the display's reflective getType
        // call returns 1. Once any landscape signal is seen, the latch holds across calls.
        if (orientationLatched) {
            latched = true
        } else if (currentTarget.isNotEmpty()) {
            val type: Int? = try {
                Display::class.java.getMethod("getType").invoke(display) as? Int
            } catch (e: Exception) {
                null
            }
            if (type != null && type == 1) {
                val isLandscape = context.resources.configuration.orientation == 2
                val isDisplayRotated = display.rotation == 1 || display.rotation == 3
                val isWide = size.x > size.y
                val isWideWindow = source == "maxWindowMetrics" && isWide
                if (isLandscape || isDisplayRotated || isWideWindow) {
                    orientationLatched = true
                }
                latched = orientationLatched
            } else {
                latched = false
            }
        } else {
            latched = false
        }
        // Example: a portrait configuration with a 1080x2400 size and no latch keeps 1080x2400. If
        // latched, wantLandscape is true, so the size is reported as 2400x1080. A square size is
        // never swapped.
        val wantLandscape = if (latched || orientation == 2) {
            true
        } else if (orientation != 1) {
            isRotated
        } else {
            false
        }
        // Swap so the reported size matches the effective orientation
        if (width != height && wantLandscape != isLandscapeSize) {
            val swap = height
            height = width
            width = swap
        }
        return Point(width, height)
    }

    /**
     * Reopens the editor named by pendingReason, if any, then shows each dialog float that still
     * has a view. Dialogs without a view are not created here.
     */
    fun showEditorFloats() {
        if (pendingReason.isNotEmpty()) {
            EditorFloats.reopen(this, pendingReason)
        }
        dialog_list.forEach { tag ->
            if (EasyFloat.getFloatView(tag) != null) EasyFloat.show(tag)
        }
    }

    companion object {
        /**
         * Created on first access. Kotlin's lazy is synchronized by default, so every caller gets
         * the same manager.
         */
        val instance: FloatWindowManager by lazy { FloatWindowManager() }

        /**
         * Dismisses only when tag still refers to this exact view instance, so a stale view
         * reference cannot close a newer float registered under the same tag.
         */
        @JvmStatic
        fun dismissFloatView(tag: String?, view: View?, reason: String) {
            if (view != null && EasyFloat.getFloatView(tag) === view) {
                AppLog.debug("Dismissing float view: tag=$tag reason=$reason")
                EasyFloat.dismiss(tag, true)
            }
        }
    }
}
