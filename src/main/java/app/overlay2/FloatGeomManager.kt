/*
 * Samples the size and display of the floating overlay windows during a show session, classifies
 * the sample, and then either asks the bridge for fresh display info, resizes the overlay roots,
 * or refreshes the rendered labels. processGeometryRequest opens sessions through the tracker, and
 * startSessionJobs schedules checkpoint coroutines that call scheduleSession. scheduleSession
 * keeps at most one processSession job running per session start time. For mismatch verdicts,
 * processSession waits 250 ms, samples again and acts only if the physical state has not changed.
 * The coroutine scope runs on the main dispatcher, and the entry points that change sessions
 * re-post themselves to the main looper. Each step writes a "FloatGeom" log line that includes the
 * current budgets.
 */
package app.overlay2

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.anim.Controller
import app.bridge.NettyClient
import app.context.K2AppContext
import logging.Logger2
import app.overlay.BridgeClientHandler
import com.lzf.easyfloat.EasyFloat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Wraps one FloatManager and checks its overlay geometry through a single ShowSessionController,
 * which owns the active show, whether a session is current, the budgets and the cooldown.
 */
internal class FloatGeomManager(
    val manager: FloatManager
) {
    /**
     * SupervisorJob keeps one failing session coroutine from cancelling the others, and
     * Main.immediate runs launched code at once when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val handler = Handler(Looper.getMainLooper())
    private val tracker = ShowSessionController()
    /**
     * Keyed by timeline.startMs, this holds the checkpoint jobs plus the deadline job of each
     * session started by startSessionJobs.
     */
    private val sessionJobs = HashMap<Long, List<Job>>()
    /**
     * Keyed by timeline.startMs, this holds the latest processSession job, so overlapping triggers
     * can be merged and a rebound session can cancel its check.
     */
    private val pendingJobs = HashMap<Long, Job>()
    /**
     * Query request ids start at 1 and grow by one for each refreshDisplayInfo query sent.
     */
    private var nextRequestId = 1L
    /**
     * Holds how long the last buildSnapshot took, in microseconds; it is only logged.
     */
    private var sampleUs = 0L
    private var displayManager: DisplayManager? = null
    private var rotationJob: Job? = null
    /**
     * Maps query request ids to their DisplayInfoCallback; each entry gets an expire call posted
     * 1500 ms after sending.
     */
    private val requestQueue = Controller(handler)
    private val displayListener = DisplayChangeListener(this, 0)

    init {
        tracker.sessionListener = FinalShowLogger(this)
    }

    /**
     * Registers the display listener on the main handler once and stores the service only after
     * registration succeeds. It returns quietly when there is no app context or no DisplayManager,
     * and on every successful call it re-runs the rotation check.
     */
    fun attachDisplayListener() {
        if (displayManager == null) {
            val context = K2AppContext.get() ?: return
            val service = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager ?: return
            service.registerDisplayListener(displayListener, handler)
            displayManager = service
        }
        scheduleRotationCheck()
    }

    /**
     * Drops the trigger when no show is active or the timeline is no longer the current session. A
     * trigger that arrives while a check for the same startMs is still active is logged as merged
     * and dropped. The job is created lazily and started only after it is stored, so it is already
     * registered in pendingJobs even when the immediate dispatcher runs its body synchronously.
     */
    fun scheduleSession(timeline: GeometryTimeline, source: String) {
        val activeShow = tracker.activeShow ?: return
        if (!tracker.isSessionCurrent(activeShow, timeline)) return
        if (pendingJobs[timeline.startMs]?.isActive == true) {
            Logger2.log("FloatGeom merged session=" + timeline.startMs + " reason=" + source)
            return
        }
        val job = scope.launch(start = CoroutineStart.LAZY) {
            processSession(activeShow, timeline, source)
        }
        pendingJobs[timeline.startMs] = job
        job.start()
    }

    /**
     * Reads the requested window width and height from the view's WindowManager.LayoutParams; it
     * returns null when the view has other params or none.
     */
    fun sizeOfView(view: View): Pair<Int, Int>? {
        val params = view.layoutParams as? WindowManager.LayoutParams ?: return null
        return Pair(params.width, params.height)
    }

    /**
     * Classifies one sample and records the verdict on the timeline. OK and REQUEST_OK_UNVERIFIED
     * mark the session as confirmed. SOURCE_UNCERTAIN may send a bridge query. REQUEST_MISMATCH,
     * RENDER_STALE and DISPLAY_MISMATCH go through a delayed confirmation sample before anything
     * is written. Every other verdict only logs.
     */
    suspend fun processSession(packageSession: PackageSession, timeline: GeometryTimeline, source: String) {
        val snapshot = buildSnapshot(packageSession, timeline) ?: return
        val classification = FloatGeometryVerifier.classify(snapshot)
        // The accepted geometry comes from manager.displayInfo; it is null when the manager has
        // none.
        val accepted = snapshot.accepted
        // Compare against the accepted geometry only when every root could be probed.
        val diagnostic = if (accepted != null && snapshot.roots().all { it.isUsable() }) {
            FloatGeometryVerifier.classifyAgainst(snapshot, FloatGeometryVerifier.toGeometry(accepted))
        } else {
            null
        }
        val verdict = classification.verdict
        timeline.latestVerdict = verdict
        timeline.diagnosticVerdict = diagnostic?.verdict
        val needsConfirm = verdict == Verdict.REQUEST_MISMATCH || verdict == Verdict.RENDER_STALE ||
            verdict == Verdict.DISPLAY_MISMATCH
        val action = if (needsConfirm) "confirm" else "none"
        logGeometry(source, packageSession, timeline, snapshot, classification, diagnostic, action)
        // confirmedOk stays set for the timeline, and a later SOURCE_UNCERTAIN sample can use it
        // to skip a query.
        if (verdict == Verdict.OK || verdict == Verdict.REQUEST_OK_UNVERIFIED) {
            timeline.confirmedOk = true
        }
        // An uncertain source is resolved by asking the bridge, never by writing locally. Details
        // outside queryableReasons end here. After an earlier OK, a detail other than "rotation"
        // is also dropped when comparing against the accepted geometry still gives OK.
        if (verdict == Verdict.SOURCE_UNCERTAIN) {
            val confirmedBefore = timeline.confirmedOk
            val detail = classification.detail
            if (!FloatGeometryVerifier.queryableReasons.contains(detail)) return
            if (confirmedBefore && detail != "rotation") {
                val diagnosticVerdict = diagnostic?.verdict
                if (diagnosticVerdict == Verdict.OK || diagnosticVerdict == Verdict.REQUEST_OK_UNVERIFIED) return
            }
            // Uses the accepted display id, or else the context display id; -1 means no display is
            // known, so nothing is sent.
            val displayId = accepted?.displayId ?: snapshot.contextDisplayId
            if (displayId == -1) return
            // Only one query can be outstanding per package session, and only while the bridge is
            // connected. consumeQuery draws on the query budget and can refuse.
            if (BridgeClientHandler.instance.isConnected() && !packageSession.queryPending) {
                if (!tracker.consumeQuery(packageSession)) return
                val requestId = nextRequestId
                nextRequestId = requestId + 1L
                // The send time and the pre-query snapshot go to the callback so the reply can be
                // judged against them.
                val sentAt = SystemClock.elapsedRealtime()
                packageSession.queryPending = true
                Logger2.log(
                    "FloatGeom query show=" + packageSession.id + " session=" + timeline.startMs +
                        " request=" + requestId + " display=" + displayId + " " + describeBudgets(packageSession)
                )
                val callback = DisplayInfoCallback(this, packageSession, timeline, requestId, sentAt, snapshot)
                val packageName = packageSession.packageName
                val client = NettyClient.instance
                val command = HashMap<String, String>()
                command["command"] = "refreshDisplayInfo"
                command["requestId"] = requestId.toString()
                command["packageName"] = packageName
                command["displayId"] = displayId.toString()
                // When the send fails, the callback runs at once with null and "send_failed"; it
                // is never registered, so no expiry is scheduled for it.
                if (!client.send(client.serializer.toJson(command))) {
                    callback.invoke(null, "send_failed")
                    return
                }
                // The callback is registered only after a successful send, and expire runs for
                // that id 1500 ms later on the requestQueue handler.
                requestQueue.callbacks[requestId] = callback
                requestQueue.handler.postDelayed({ requestQueue.expire(requestId) }, 1500L)
                return
            }
            return
        }
        if (!needsConfirm) return
        // Wait briefly and re-sample so a transient state is not acted on.
        delay(250L)
        // The show may have ended or moved to a new session during the delay, so a stale timeline
        // stops here.
        if (!tracker.isSessionCurrent(packageSession, timeline)) return
        val confirmSnapshot = buildSnapshot(packageSession, timeline) ?: return
        val confirmClassification = FloatGeometryVerifier.classify(confirmSnapshot)
        val confirmedVerdict = confirmClassification.verdict
        timeline.latestVerdict = confirmedVerdict
        // If the two samples differ in physical state, the outcome becomes "unstable" and nothing
        // is written; the next checkpoint samples again.
        if (!FloatGeometryVerifier.isSamePhysicalState(snapshot, confirmSnapshot, classification, confirmClassification)) {
            timeline.outcome = "unstable"
            logGeometry("confirm", packageSession, timeline, confirmSnapshot, confirmClassification, null, "unstable")
            return
        }
        logGeometry("confirm", packageSession, timeline, confirmSnapshot, confirmClassification, null, "confirmed")
        val confirmedTarget = confirmSnapshot.accepted
        when (confirmedVerdict) {
            // A confirmed display mismatch with an accepted target only logs a rebuild action with
            // outcome rebuild_disabled; no window is changed.
            Verdict.DISPLAY_MISMATCH -> {
                if (confirmedTarget == null) return
                FloatGeometryVerifier.toGeometry(confirmedTarget)
                logAction(packageSession, timeline, "rebuild", "rebuild_disabled")
            }
            Verdict.REQUEST_MISMATCH -> {
                repairAndVerify(packageSession, timeline, confirmSnapshot, confirmClassification)
            }
            // The checks run in this order: budget (repairBudget of 0 or less), then cooldown,
            // then the pre-write re-sample. Only then is one repair consumed and the labels
            // refreshed, and refresh's outcome string is logged.
            Verdict.RENDER_STALE -> {
                if (confirmedTarget == null) return
                val geometry = FloatGeometryVerifier.toGeometry(confirmedTarget)
                val blocked = if (packageSession.repairBudget <= 0) {
                    "budget_exhausted"
                } else if (!tracker.canAct()) {
                    "cooldown"
                } else {
                    null
                }
                if (blocked != null) {
                    logAction(packageSession, timeline, "render", blocked)
                    return
                }
                if (!canWrite(packageSession, timeline, confirmSnapshot, confirmClassification)) return
                tracker.consumeRepair(packageSession)
                logAction(packageSession, timeline, "render", refresh(geometry))
            }
            else -> Unit
        }
    }

    /**
     * Writes one log line per sample. For example, accepted 1080x2400 on display 0 gives
     * "target=1080x2400@0". Request 7 received 120 ms before sampling gives
     * "freshness=req7/age=120". A verdict with detail "rotation" prints as VERDICT(rotation).
     * remainingMs is deadlineAt minus the sample time and turns negative past the deadline.
     */
    fun logGeometry(
        source: String,
        packageSession: PackageSession,
        timeline: GeometryTimeline,
        snapshot: GeometrySnapshot,
        classification: GeometryClassification,
        diagnostic: GeometryClassification?,
        action: String
    ) {
        val accepted = snapshot.accepted
        val target = if (accepted != null) {
            accepted.width.toString() + "x" + accepted.height + "@" + accepted.displayId
        } else {
            "none"
        }
        val now = snapshot.sampledAt
        val request = snapshot.freshness
        val freshness = if (request != null) {
            "req" + request.requestId + "/age=" + (now - request.receivedAt)
        } else {
            "none"
        }
        val render = snapshot.render
        val renderText = if (render != null) {
            render.width.toString() + "x" + render.height + "/" + (if (render.current) "cur" else "old")
        } else {
            "none"
        }
        val detail = classification.detail
        // An empty detail prints the bare verdict name without parentheses.
        val verdictText = if (detail.length == 0) {
            classification.verdict.toString()
        } else {
            classification.verdict.toString() + "(" + detail + ")"
        }
        // The target rotation prints as -1 when nothing is accepted; it is shown next to the live
        // rotation of the snapshot.
        val targetRotation = accepted?.rotation ?: -1
        val diagnosticText: Any = diagnostic?.verdict ?: "none"
        Logger2.log(
            "FloatGeom show=" + packageSession.id + " session=" + timeline.startMs + " kind=" + timeline.kind +
                " gen=" + snapshot.generation + " elapsed=" + (now - timeline.startMs) + " reason=" + source +
                " target=" + target + " rot=" + targetRotation + "/" + snapshot.rotation +
                " ctxDisplay=" + snapshot.contextDisplayId + " real=" + snapshot.realWidth + "x" + snapshot.realHeight +
                " mode=" + snapshot.modeWidth + "x" + snapshot.modeHeight + " freshness=" + freshness +
                " label=" + describeRootState(snapshot.labelProbe) + " keymap=" + describeRootState(snapshot.keymapProbe) +
                " render=" + renderText + " verdict=" + verdictText + " diag=" + diagnosticText +
                " action=" + action + " " + describeBudgets(packageSession) +
                " remainingMs=" + (timeline.deadlineAt - now) + " sampleUs=" + sampleUs
        )
    }

    /**
     * Off the main thread, this re-posts itself to the main handler so that tracker and job maps
     * are only changed there. On the main thread it applies the tracker's decision for this
     * request and always ends by making sure the display listener is attached.
     */
    fun processGeometryRequest(requestId: Long, reason: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // sampledAt is read while holding the manager's monitor.
            val buildStartedAt = synchronized(manager) { manager.sampledAt }
            // Build time is reported only for "build" requests with a recorded start; other
            // requests log buildMs=-1.
            val buildMs = if (reason == "build" && buildStartedAt > 0L) {
                SystemClock.elapsedRealtime() - buildStartedAt
            } else {
                -1L
            }
            when (val result = tracker.requestShow(requestId, manager.name)) {
                is Started -> {
                    val session = result.session
                    Logger2.log(
                        "FloatGeom start show=" + session.showId + " session=" + session.startMs +
                            " kind=" + session.kind + " origin=" + reason + " gen=" + requestId + " buildMs=" + buildMs
                    )
                    // A new session gets its checkpoint and deadline coroutines.
                    startSessionJobs(session)
                }
                is Rebound2 -> {
                    if (result.newRequested) {
                        val ended = result.endedSession
                        if (ended != null) {
                            // A rebound cancels only the ended session's pending check; its entry
                            // in sessionJobs is not touched here.
                            pendingJobs.remove(ended.startMs)?.cancel()
                        }
                        Logger2.log(
                            "FloatGeom ready origin=" + reason + " gen=" + requestId + " buildMs=" + buildMs +
                                " rebound=" + (ended?.startMs ?: "none")
                        )
                    }
                }
                is IgnoredReason -> {
                    Logger2.log("FloatGeom ready origin=" + reason + " gen=" + requestId + " ignored=" + result.reason)
                }
                else -> Unit
            }
            attachDisplayListener()
            return
        }
        handler.post { processGeometryRequest(requestId, reason) }
    }

    /**
     * On the main thread, this stops the rotation check and unregisters the listener. Clearing
     * displayManager makes the next attachDisplayListener register again. The active show is then
     * ended with the given reason.
     */
    fun handleGeometryChanged(reason: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            rotationJob?.cancel()
            rotationJob = null
            displayManager?.unregisterDisplayListener(displayListener)
            displayManager = null
            tracker.endActiveShow(reason)
            return
        }
        handler.post { handleGeometryChanged(reason) }
    }

    /**
     * Cancels any earlier rotation job first, so at most one is pending. When the live rotation of
     * the accepted display differs from the accepted one (for example 0 accepted, 1 now), it lets
     * the tracker decide; a returned timeline gets its own session jobs. It stops when there is no
     * active show, no registered DisplayManager or no such display.
     */
    fun scheduleRotationCheck() {
        rotationJob?.cancel()
        val activeShow = tracker.activeShow ?: return
        val displayInfo = manager.displayInfo
        val accepted = if (displayInfo != null) {
            AcceptedGeometry(
                displayInfo.packageName, displayInfo.displayId,
                displayInfo.rotation, displayInfo.width, displayInfo.height
            )
        } else {
            null
        }
        if (accepted != null) {
            val display = displayManager?.getDisplay(accepted.displayId) ?: return
            val currentRotation = display.rotation
            if (currentRotation != accepted.rotation) {
                rotationJob = scope.launch {
                    tracker.onRotationChanged(activeShow, accepted, currentRotation)?.let { startSessionJobs(it) }
                }
            }
        }
    }

    /**
     * Re-samples right before a write. It returns true only when the session is still current, a
     * snapshot can be built and the physical state matches the one the decision was based on. A
     * change is logged as changed_before_write with the new verdict.
     */
    private fun canWrite(session: PackageSession, timeline: GeometryTimeline, snapshot: GeometrySnapshot, classification: GeometryClassification): Boolean {
        if (tracker.isSessionCurrent(session, timeline)) {
            val fresh = buildSnapshot(session, timeline)
            if (fresh != null) {
                val freshClassification = FloatGeometryVerifier.classify(fresh)
                if (FloatGeometryVerifier.isSamePhysicalState(snapshot, fresh, classification, freshClassification)) return true
                logAction(session, timeline, "prewrite", "changed_before_write:" + freshClassification.verdict)
                return false
            }
        }
        return false
    }

    /**
     * Resizes each misreported root to the real display size, waits for layout and then grades the
     * result. The key joins target, verdict and root requests, for example
     * "1080x2400@0|REQUEST_MISMATCH|tagA:1080x2340". A key whose repair did not help blocks
     * identical repairs later.
     */
    private suspend fun repairAndVerify(session: PackageSession, timeline: GeometryTimeline, snapshot: GeometrySnapshot, classification: GeometryClassification) {
        val accepted = snapshot.accepted ?: return
        val target = FloatGeometryVerifier.toGeometry(accepted)
        val roots = snapshot.roots().joinToString(";") { probe ->
            probe.tag + ":" + probe.reqWidth + "x" + probe.reqHeight
        }
        val key = target.width.toString() + "x" + target.height + "@" + target.displayId + "|" +
            classification.verdict + "|" + roots
        val context = manager.context
        // The gates run in a fixed order: budget, cooldown, known no-benefit key, missing context.
        // The first one hit becomes the logged outcome.
        val blocked = if (session.repairBudget <= 0) {
            "budget_exhausted"
        } else if (!tracker.canAct()) {
            "cooldown"
        } else if (tracker.isKnownNoBenefit(key)) {
            "known_no_benefit"
        } else if (context == null) {
            "no_context"
        } else {
            null
        }
        if (blocked != null || context == null) {
            logAction(session, timeline, "repair", blocked ?: "no_context")
            return
        }
        val size = DisplayUtils.realSize(context)
        // A write is only attempted when the real display size equals the target, because each
        // root is sized to the real size below.
        if (size.width != target.width || size.height != target.height) {
            logAction(session, timeline, "repair", "write_target_differs:" + size.width + "x" + size.height)
            return
        }
        val views = ArrayList<Pair<String, View>>()
        for (tag in classification.tags) {
            val floatView = EasyFloat.getFloatView(tag)
            if (floatView != null) {
                views.add(Pair(tag, floatView))
            }
        }
        // Every tag named by the classification must still have a float view; otherwise the repair
        // is abandoned as root_gone.
        if (views.size != classification.tags.size) {
            logAction(session, timeline, "repair", "root_gone")
            return
        }
        if (!canWrite(session, timeline, snapshot, classification)) return
        // Only visible roots get layout waiters, so hidden roots can never count as settled.
        val waiters = views.filter { it.second.visibility == View.VISIBLE }
            .map { LayoutWaiter(it.first, it.second) }
        try {
            // The budget is consumed inside try, so the listeners are removed in finally even if
            // an update throws.
            tracker.consumeRepair(session)
            // The real size is read again for each root. Each entry looks like
            // "tag:1080x2340->1080x2400", with "nullxnull" when the old params were not window
            // params.
            val updates = views.joinToString(",") { (tag, view) ->
                val before = sizeOfView(view)
                val realSize = DisplayUtils.realSize(context)
                EasyFloat.updateFloat(tag, width = realSize.width, height = realSize.height)
                tag + ":" + before?.first + "x" + before?.second + "->" + realSize.width + "x" + realSize.height
            }
            Logger2.log(
                "FloatGeom write show=" + session.id + " session=" + timeline.startMs +
                    " action=repair target=" + target.width + "x" + target.height +
                    " updates=[" + updates + "] " + describeBudgets(session)
            )
            // Give the roots a moment to lay out at the new size.
            withTimeoutOrNull(500L) {
                // This ends when every waiter has settled or after 500 ms, whichever comes first;
                // waiters that have not settled by then stay incomplete and are graded as pending
                // below.
                waiters.forEach { it.settled.join() }
            }
        } finally {
            // A ViewTreeObserver that is no longer alive cannot be used, so removal then goes
            // through the view's current observer.
            for (waiter in waiters) {
                val observer = waiter.observer
                if (observer.isAlive) {
                    observer.removeOnGlobalLayoutListener(waiter.layoutListener)
                } else {
                    waiter.view.viewTreeObserver.removeOnGlobalLayoutListener(waiter.layoutListener)
                }
                waiter.view.removeOnAttachStateChangeListener(waiter.attachListener)
            }
        }
        if (!tracker.isSessionCurrent(session, timeline)) return
        val afterSnapshot = buildSnapshot(session, timeline) ?: return
        val settledTags = waiters.filter { it.settled.isCompleted }.map { it.tag }.toSet()
        // Only the roots named by the classification are graded. Requests within tolerance on the
        // target display are split further: a hidden root is unverified, a settled root is
        // verified or clamped by its actual size, and anything else is pending. A request outside
        // tolerance gives no benefit, and an unusable root or one on the wrong display is
        // unavailable.
        val results = afterSnapshot.roots().filter { classification.tags.contains(it.tag) }.map { probe ->
            val settled = settledTags.contains(probe.tag)
            if (probe.isUsable() && probe.displayId == target.displayId) {
                if (FloatGeometryVerifier.isWithinTolerance(FloatGeometryVerifier.sizeDiff(probe.reqWidth, target.width))) {
                    if (FloatGeometryVerifier.isWithinTolerance(FloatGeometryVerifier.sizeDiff(probe.reqHeight, target.height))) {
                        if (!probe.visible) {
                            RepairResult.REQUEST_OK_UNVERIFIED
                        } else if (settled && probe.isSettled()) {
                            if (FloatGeometryVerifier.matchesSize(probe.actualWidth, target.width) &&
                                FloatGeometryVerifier.matchesSize(probe.actualHeight, target.height)
                            ) RepairResult.VERIFIED_OK else RepairResult.LAYOUT_CLAMPED
                        } else {
                            RepairResult.LAYOUT_PENDING
                        }
                    } else {
                        RepairResult.NO_BENEFIT
                    }
                } else {
                    RepairResult.NO_BENEFIT
                }
            } else {
                RepairResult.UNAVAILABLE
            }
        }
        // The result with the highest RepairResult ordinal stands for the whole repair; no graded
        // roots gives UNAVAILABLE.
        val result = results.maxByOrNull { it.ordinal } ?: RepairResult.UNAVAILABLE
        if (result == RepairResult.LAYOUT_CLAMPED || result == RepairResult.NO_BENEFIT) {
            tracker.rememberNoBenefit(key)
        }
        // After a good resize, a current render drawn for another screen size is refreshed, and
        // its outcome is appended after "+".
        val renderOutcome = if (result == RepairResult.VERIFIED_OK || result == RepairResult.REQUEST_OK_UNVERIFIED) {
            val render = afterSnapshot.render
            if (render != null && render.current && (render.width != target.width || render.height != target.height)) {
                refresh(target)
            } else {
                null
            }
        } else {
            null
        }
        val outcome = if (renderOutcome != null) result.label + "+" + renderOutcome else result.label
        logGeometry("verify", session, timeline, afterSnapshot, FloatGeometryVerifier.classify(afterSnapshot), null, outcome)
        timeline.outcome = outcome
    }

    /**
     * Re-applies the current scene's mappings to the labels. A missing scene gives render_no_scene
     * and any throwable gives render_unverified. Otherwise the result is render_ok only if the
     * cached render signature now reports the target width and height.
     */
    private fun refresh(target: TargetGeometry): String {
        val scene = SceneState.getCurrentScene() ?: return "render_no_scene"
        try {
            val mappings = scene.mappings
            KeymapOverlay.updateLabels(manager, mappings)
        } catch (throwable: Throwable) {
            Logger2.error("FloatGeom render refresh failed", throwable)
            return "render_unverified"
        }
        val signature = RenderState.cachedSignature
        val rendered = signature?.let {
            RenderedGeometry(
                it.activeSceneName,
                it.keymapContainerId,
                it.labelContainerId,
                it.screenWidth,
                it.screenHeight
            )
        }
        return if (rendered != null && rendered.screenWidth == target.width &&
            rendered.screenHeight == target.height
        ) "render_ok" else "render_unverified"
    }

    /**
     * Gathers one sample of the overlay state. It returns null only when no context is available
     * from either source. The display is looked up only for accepted geometry, so without it the
     * real size stays 0x0, the rotation is -1 and the mode size is 0x0.
     */
    private fun buildSnapshot(showSession: PackageSession, timeline: GeometryTimeline): GeometrySnapshot? {
        val sampleStartNanos = SystemClock.elapsedRealtimeNanos()
        val context: Context = K2AppContext.get() ?: manager.context ?: return null
        val accepted = manager.displayInfo?.let { displayInfo ->
            AcceptedGeometry(
                displayInfo.packageName, displayInfo.displayId,
                displayInfo.rotation, displayInfo.width, displayInfo.height
            )
        }
        val logicalDisplay = if (accepted == null) null else
            (context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)
                ?.getDisplay(accepted.displayId)
        val realSize = Point()
        val physicalMode = logicalDisplay?.mode
        logicalDisplay?.getRealSize(realSize)
        val generation = manager.currentGeneration()
        // The overlay state is chosen in this order: expanded, shortcut, picker, editing,
        // self_test, or null when none applies.
        val overlayState = if (manager.expanded) {
            "expanded"
        } else if (manager.shortcutActive || EasyFloat.getFloatView("K2ShortcutReader") != null ||
            EasyFloat.getFloatView("K2ChangeMappingType") != null
        ) {
            "shortcut"
        } else if (EasyFloat.getFloatView("K2LocationPicker") != null) {
            "picker"
        } else if (manager.editorTags.any { EasyFloat.isShow(it) } || manager.dialogTags.any { EasyFloat.isShow(it) }) {
            "editing"
        } else if (manager.selfTest != null) {
            "self_test"
        } else {
            null
        }
        // With no accepted geometry the sample counts as valid; otherwise the accepted display
        // must exist and report itself valid.
        val valid = accepted == null || (logicalDisplay != null && logicalDisplay.isValid)
        val rotation = logicalDisplay?.rotation ?: -1
        val contextDisplayId = manager.defaultDisplayId()
        val labelProbe = getLayerProbe("K2LabelContainer")
        val keymapProbe = getLayerProbe("K2KeymapContainer")
        val signature = RenderState.cachedSignature
        val rendered = signature?.let {
            RenderedGeometry(
                it.activeSceneName,
                it.keymapContainerId,
                it.labelContainerId,
                it.screenWidth,
                it.screenHeight
            )
        }
        val render = if (rendered == null) {
            null
        } else {
            // Both layers are looked up by fixed view ids inside their container roots; if either
            // is missing, the render is never current.
            val keymapLayer = EasyFloat.getFloatView("K2KeymapContainer")?.findViewById<FrameLayout>(2131296823)
            val labelLayer = EasyFloat.getFloatView("K2LabelContainer")?.findViewById<FrameLayout>(2131296824)
            // The render is current only if it was drawn into these exact layers for the active scene.
            val current = keymapLayer != null && labelLayer != null &&
                rendered.keymapContainerId == System.identityHashCode(keymapLayer) &&
                rendered.labelContainerId == System.identityHashCode(labelLayer) &&
                rendered.activeSceneName == SceneState.currentSceneName
            RenderProbe(rendered.screenWidth, rendered.screenHeight, current)
        }
        val snapshot = GeometrySnapshot(
            showSession.id, timeline.startMs,
            generation, showSession.promotedAt,
            showSession.packageName,
            manager.name, manager.isReady(),
            overlayState,
            accepted, manager.lastChangeAt, valid,
            rotation, contextDisplayId,
            realSize.x, realSize.y,
            physicalMode?.physicalWidth ?: 0,
            physicalMode?.physicalHeight ?: 0,
            labelProbe,
            keymapProbe,
            render,
            timeline.geometry, timeline.durationMs,
            SystemClock.elapsedRealtime()
        )
        // sampleUs covers the whole build, including the view and display lookups.
        sampleUs = (SystemClock.elapsedRealtimeNanos() - sampleStartNanos) / 1000L
        return snapshot
    }

    /**
     * Launches one coroutine per checkpoint offset, each calling scheduleSession with reason
     * "t+<offset>" (offset 500 gives "t+500"). One more coroutine finishes the session at
     * deadlineAt; a deadline already passed gives a non-positive delay, which returns at once. The
     * list replaces any list stored for the same startMs.
     */
    private fun startSessionJobs(timeline: GeometryTimeline) {
        val jobs = ArrayList<Job>()
        for (offset in timeline.checkpointOffsets) {
            jobs.add(scope.launch {
                delay(offset)
                scheduleSession(timeline, "t+$offset")
            })
        }
        sessionJobs[timeline.startMs] = jobs + scope.launch {
            delay(timeline.deadlineAt - SystemClock.elapsedRealtime())
            tracker.finishSession(timeline)
        }
    }

    companion object {
        /**
         * Budgets count down, so the used amount is the maximum minus what remains. For example,
         * repairBudget 1, queryBudget 4 and cycles 2 give "repairs=2/3 rebuilds=0/1 queries=0/4
         * cycles=2/3".
         */
        fun describeBudgets(session: PackageSession): String {
            return "repairs=" + (3 - session.repairBudget) + "/3 rebuilds=0/1 queries=" +
                (4 - session.queryBudget) + "/4 cycles=" + session.cycles + "/3"
        }

        /**
         * Formats a change as "1080x2400r0@0->2400x1080r1@0 gen=5"; a null starting geometry
         * prints as "null".
         */
        fun describeTransition(change: GeometryChange): String {
            val from = change.from
            val fromText = if (from != null) {
                from.width.toString() + "x" + from.height + "r" + from.rotation + "@" + from.displayId
            } else {
                "null"
            }
            val to = change.to
            return fromText + "->" + to.width + "x" + to.height + "r" + to.rotation + "@" + to.displayId +
                " gen=" + change.generation
        }

        /**
         * A missing root prints as "[missing]"; otherwise it prints the requested and actual
         * sizes, with each boolean flag shown as 1 or 0.
         */
        fun describeRootState(probe: LayerProbe): String {
            if (!probe.present) return "[missing]"
            val out = StringBuilder()
            out.append("[root=").append(probe.rootId)
            out.append(" d=").append(probe.displayId)
            out.append(" req=").append(probe.reqWidth).append("x").append(probe.reqHeight).append("@")
                .append(probe.reqX).append(",").append(probe.reqY)
            out.append(" act=").append(probe.actualWidth).append("x").append(probe.actualHeight)
            out.append(" vis=").append(if (probe.visible) 1 else 0)
            out.append(" att=").append(if (probe.attached) 1 else 0)
            out.append(" laid=").append(if (probe.laidOut) 1 else 0)
            out.append(" lr=").append(if (probe.layoutRequested) 1 else 0)
            out.append("]")
            return out.toString()
        }

        /**
         * Also stores the outcome on the timeline, so the last logged action becomes the session's
         * outcome.
         */
        fun logAction(session: PackageSession, timeline: GeometryTimeline, stage: String, outcome: String) {
            timeline.outcome = outcome
            Logger2.log(
                "FloatGeom action show=" + session.id + " session=" + timeline.startMs + " stage=" + stage +
                    " outcome=" + outcome + " " + describeBudgets(session)
            )
        }

        /**
         * An absent view gives a probe marked not present, with root id 0, display -1 and all
         * sizes 0. For a present view, rootId is its identity hash, so a recreated root gets a new
         * id. The overlay-type check always passes below API 26, and layoutInScreen also needs
         * window params and the tested flag bits.
         */
        fun getLayerProbe(tag: String): LayerProbe {
            val view = EasyFloat.getFloatView(tag)
                ?: return LayerProbe(tag, false, 0, false, false, false, -1, 0, 0, 0, 0, 0, 0, false, false, false)
            val params = view.layoutParams as? WindowManager.LayoutParams
            val overlayType = Build.VERSION.SDK_INT < 26 || (params != null && params.type == 2038)
            val hasParams = params != null
            val layoutInScreen = params != null && overlayType && (params.flags and 0x300) == 768
            val display = view.display
            return LayerProbe(
                tag, true,
                System.identityHashCode(view),
                view.isAttachedToWindow, hasParams, layoutInScreen,
                display?.displayId ?: -1,
                params?.width ?: 0, params?.height ?: 0,
                params?.x ?: 0, params?.y ?: 0,
                view.width, view.height,
                view.visibility == View.VISIBLE,
                view.isLayoutRequested, view.isLaidOut
            )
        }
    }
}
