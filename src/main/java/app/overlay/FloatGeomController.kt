/*
 * Watches the geometry of floating overlay windows once a scene is ready, and checks, confirms,
 * repairs or re-renders them when their size or display disagrees with the target. onSceneReady
 * asks GeomBudget for a session and startSessionJobs arms its timers. Each timer goes through
 * scheduleCheck, which runs at most one processSession per session at a time. processSession
 * captures a GeomSnapshot and judges it with LayoutChecks. It then sends a display-info query over
 * the command channel, or waits 250 ms, resamples and hands off to a rebuild record, repairWindows
 * or verifyRendering. Show budgets, session verdicts and outcomes, the no-benefit key set and
 * query callbacks are changed from main-thread code: the scope uses Dispatchers.Main.immediate,
 * the handler uses the main looper, and onSceneReady and stop repost themselves there.
 */
package app.overlay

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
import app.context.AppContextProvider
import bridge.BridgeState
import com.lzf.easyfloat.EasyFloat
import command.CommandChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLog
import query.PendingQueries

/**
 * One coroutine scope and one main-looper handler serve every session; manager supplies the window
 * state, context, scene id and generation read into each snapshot.
 */
class FloatGeomController(val manager: FloatWindowManager) {
    /**
     * Duration of the most recent captureSnapshot call in microseconds, logged as sampleUs; for
     * example, 1,250,000 ns elapsed is stored as 1250.
     */
    var lastSampleUs = 0L
    var displayManager: DisplayManager? = null
    /**
     * Log job launched by updateRotation on a rotation mismatch; each updateRotation call and stop
     * cancel it, so only the newest one can run.
     */
    var pendingRefresh: Job? = null
    /**
     * SupervisorJob keeps one failing child from cancelling sibling session jobs; Main.immediate
     * runs a launch made on the main thread at once, up to its first suspension.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val handler = Handler(Looper.getMainLooper())
    val budget = GeomBudget()
    /**
     * Timer and deadline jobs of each session, keyed by session id and stored by startSessionJobs.
     */
    val sessionChildren = HashMap<Long, List<Job>>()
    /**
     * The single processSession job per session id; scheduleCheck reads it to merge overlapping
     * requests, and a rebound in onSceneReady cancels it.
     */
    val sessionJobs = HashMap<Long, Job>()
    /**
     * Request ids start at 1 and grow by one per query, so each timeout and each reply maps to
     * exactly one callback.
     */
    var nextRequest = 1L
    val displayQueries = PendingQueries(handler)
    /**
     * Same PendingQueries instance as displayQueries, under a second name.
     */
    val queries = displayQueries
    val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        // A change on any display re-runs updateRotation; the listener is registered with the main
        // handler, so it runs on the main thread.
        override fun onDisplayChanged(displayId: Int) {
            updateRotation()
        }
    }

    init {
        // Every geometry change the budget reports is logged in the describeChange format.
        budget.listener = { change: GeomChange -> AppLog.i("FloatGeom geometry ${describeChange(change)}") }
    }

    /**
     * Registers the listener only once and refreshes rotation on every call; without a context or
     * DisplayManager it returns before updateRotation, and the next call tries again.
     */
    private fun attachDisplayListener() {
        if (displayManager == null) {
            val dm = AppContextProvider.getContext()?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
            if (dm == null) return
            dm.registerDisplayListener(displayListener, handler)
            displayManager = dm
        }
        updateRotation()
    }

    /**
     * Only a session of the budget's current show gets a check; requests for stale sessions are
     * dropped without a log.
     */
    private fun scheduleCheck(session: GeomSession, reason: String) {
        val show = budget.currentShow
        if (show != null && budget.isCurrent(show, session)) {
            val running = sessionJobs[session.sessionId]
            // A request that arrives while a check is running is dropped, not queued; a timer
            // firing during the 250 ms confirm delay, for example, is absorbed into the running
            // check.
            if (running != null && running.isActive) {
                AppLog.i("FloatGeom merged session=${session.sessionId} reason=$reason")
                return
            }
            // Starting lazily lets the job be stored before its body runs. A nested scheduleCheck
            // made synchronously from inside processSession, such as the onReply call after a
            // failed send, then sees this job active and merges instead of launching a second one.
            val job = scope.launch(start = CoroutineStart.LAZY) { processSession(show, session, reason) }
            sessionJobs[session.sessionId] = job
            job.start()
        }
    }

    /**
     * Requested width and height from the window's LayoutParams, or null when the view has no
     * WindowManager.LayoutParams.
     */
    private fun layoutSize(view: View): Pair<Int, Int>? {
        val params = view.layoutParams as? WindowManager.LayoutParams ?: return null
        return Pair(params.width, params.height)
    }

    private suspend fun processSession(show: GeomShow, session: GeomSession, reason: String) {
        // A null snapshot means no context was available; nothing is recorded on the session.
        val snapshot = captureSnapshot(show, session) ?: return
        val verdict = LayoutChecks.evaluate(snapshot)
        val target = snapshot.target
        // A target-based verdict is only meaningful when every window could be probed
        val targetVerdict = if (target != null && snapshot.windows().all { it.isReady() }) {
            LayoutChecks.evaluateAgainst(snapshot, LayoutChecks.toTarget(target))
        } else {
            null
        }
        val status = verdict.status
        session.verdict = status
        session.diagVerdict = targetVerdict?.status
        // The same three statuses that take the delayed confirmation path below are tagged
        // "confirm" in the log.
        val actionHint = if (status == VerifyStatus.REQUEST_MISMATCH || status == VerifyStatus.RENDER_STALE || status == VerifyStatus.DISPLAY_MISMATCH) "confirm" else "none"
        logVerdict(reason, show, session, snapshot, verdict, targetVerdict, actionHint)
        // seenOk stays set for the rest of the session; later it lets an uncertain non-rotation
        // source end without a query once the target-based verdict is OK.
        if (status == VerifyStatus.OK || status == VerifyStatus.REQUEST_OK_UNVERIFIED) session.seenOk = true
        if (status == VerifyStatus.SOURCE_UNCERTAIN) {
            val source = verdict.source
            // Only sources listed in CONFIRM_SOURCES may trigger a query; any other uncertain
            // source ends the check here.
            if (source !in LayoutChecks.CONFIRM_SOURCES) return
            // A "rotation" source always reaches the query step, even after an OK was seen.
            if (session.seenOk && source != "rotation") {
                val queryResult = targetVerdict?.status
                if (queryResult == VerifyStatus.OK || queryResult == VerifyStatus.REQUEST_OK_UNVERIFIED) return
            }
            // The target's display id is preferred over the context display id; -1 means unknown,
            // and no query is sent.
            val targetDisplayId = if (target != null) target.displayId else snapshot.contextDisplayId
            if (targetDisplayId == -1) return
            val tracker = queries
            // At most one query per show is in flight. When the bridge is down or a query is
            // pending, the check ends without a query and without a retry.
            if (BridgeState.instance.isConnected() && !show.queryPending) {
                val left = show.queriesLeft
                // The query budget is spent before sending, so a failed send still uses it;
                // queriesLeft going from 4 to 3 logs as queries=1/4.
                if (left <= 0) return
                show.queriesLeft = left - 1
                val requestId = nextRequest
                nextRequest = requestId + 1L
                val sentAt = SystemClock.elapsedRealtime()
                // queryPending is raised before the send and cleared by onReply on a reply, a send
                // failure or a timeout.
                show.queryPending = true
                AppLog.i("FloatGeom query show=${show.showId} session=${session.sessionId} request=$requestId display=$targetDisplayId ${describeBudget(show)}")
                // The callback keeps any reply on the session, where the next snapshot picks it up
                // as reply and freshness, then requests a new check with reason "query".
                val onReply: (DisplayReply?, String) -> Unit = { reply, result ->
                    show.queryPending = false
                    if (reply != null) session.lastQuery = reply
                    AppLog.i("FloatGeom query result show=${show.showId} session=${session.sessionId} request=$requestId result=$result waitMs=${SystemClock.elapsedRealtime() - sentAt}")
                    scheduleCheck(session, "query")
                }
                val packageName = show.packageName
                val channel = CommandChannel.instance
                val command = HashMap<String, String>()
                command["command"] = "refreshDisplayInfo"
                command["requestId"] = requestId.toString()
                command["packageName"] = packageName
                command["displayId"] = targetDisplayId.toString()
                // On a failed send the callback runs directly and is never registered, so no
                // timeout is armed for it.
                if (!channel.send(channel.encoder.encode(command))) {
                    onReply(null, "send_failed")
                    return
                }
                // After registration, the 1500 ms timeout removes the callback by id and calls it
                // with null only if it is still registered.
                tracker.callbacks[requestId] = onReply
                tracker.handler.postDelayed({ tracker.callbacks.remove(requestId)?.invoke(null, "timeout") }, 1500L)
                return
            }
            return
        }
        // Any other status, such as OK, ends the check without a confirmation sample.
        if (status != VerifyStatus.REQUEST_MISMATCH && status != VerifyStatus.RENDER_STALE && status != VerifyStatus.DISPLAY_MISMATCH) return
        // The show or session may be replaced during the 250 ms wait, so currency is checked again
        // before resampling.
        delay(250L)
        if (!budget.isCurrent(show, session)) return
        val confirmed = captureSnapshot(show, session) ?: return
        val confirmedVerdict = LayoutChecks.evaluate(confirmed)
        val confirmedStatus = confirmedVerdict.status
        session.verdict = confirmedStatus
        // If the two samples disagree by LayoutChecks.isStable, nothing is written and the outcome
        // is "unstable".
        if (!LayoutChecks.isStable(snapshot, confirmed, verdict, confirmedVerdict)) {
            session.outcome = "unstable"
            logVerdict("confirm", show, session, confirmed, confirmedVerdict, null, "unstable")
            return
        }
        logVerdict("confirm", show, session, confirmed, confirmedVerdict, null, "confirmed")
        val confirmedTarget = confirmed.target
        // Positions within VerifyStatus: 4 asks for a rebuild, 6 for a window repair, 11 for a render refresh
        when (confirmedStatus.ordinal) {
            // A rebuild is never performed; the action is only recorded as "rebuild_disabled".
            4 -> {
                if (confirmedTarget == null) return
                LayoutChecks.toTarget(confirmedTarget)
                recordAction(show, session, "rebuild", "rebuild_disabled")
            }
            6 -> repairWindows(show, session, confirmed, confirmedVerdict)
            11 -> {
                if (confirmedTarget == null) return
                val renderTarget = LayoutChecks.toTarget(confirmedTarget)
                // Skip reasons are checked in order: an exhausted repair budget wins over an
                // unexpired cooldown.
                val skip = if (show.repairsLeft <= 0) {
                    "budget_exhausted"
                } else if (!budget.cooldownElapsed()) {
                    "cooldown"
                } else {
                    null
                }
                if (skip != null) {
                    recordAction(show, session, "render", skip)
                    return
                }
                // A last resample just before acting; on a change, unchangedBeforeWrite records
                // the reason itself.
                if (!unchangedBeforeWrite(show, session, confirmed, confirmedVerdict)) return
                var left = show.repairsLeft
                // Spending one repair also resets lastActionAt, which starts a new cooldown for
                // later repairs and renders of this budget.
                if (left > 0) {
                    left--
                    show.repairsLeft = left
                    budget.lastActionAt = budget.clock()
                }
                // The session outcome becomes the string returned by verifyRendering.
                recordAction(show, session, "render", verifyRendering(renderTarget))
            }
        }
    }

    /**
     * Writes one log line per evaluation. Ages are measured from sampledAt: a reply received at
     * 1000 and sampled at 1200 logs age=200. remainingMs is deadline minus sampledAt and goes
     * negative once the deadline has passed.
     */
    fun logVerdict(reason: String, show: GeomShow, session: GeomSession, snapshot: GeomSnapshot, verdict: GeomVerdict, diag: GeomVerdict?, action: String) {
        val target = snapshot.target
        val targetText = if (target != null) "${target.width}x${target.height}@${target.displayId}" else "none"
        val sampledAt = snapshot.sampledAt
        val reply = snapshot.reply
        val freshness = if (reply != null) "req${reply.requestId}/age=${sampledAt - reply.receivedAt}" else "none"
        val render = snapshot.render
        val renderText = if (render != null) "${render.width}x${render.height}/${if (render.current) "cur" else "old"}" else "none"
        val source = verdict.source
        val status = verdict.status
        // An empty source logs the bare status, and a non-empty one logs it as STATUS(source).
        val verdictText = if (source.length == 0) status.toString() else "$status($source)"
        val elapsed = sampledAt - session.startedAt
        val targetRotation = target?.rotation ?: -1
        val label = describeWindow(snapshot.label)
        val keymap = describeWindow(snapshot.keymap)
        // Typed Any because it holds either the diagnostic status enum or the string "none".
        val diagText: Any = diag?.status ?: "none"
        val budgetText = describeBudget(show)
        val remaining = session.deadline - sampledAt
        val sampleUs = lastSampleUs
        AppLog.i("FloatGeom show=${show.showId} session=${session.sessionId} kind=${session.kind} gen=${snapshot.generation} elapsed=$elapsed reason=$reason target=$targetText rot=$targetRotation/${snapshot.rotation} ctxDisplay=${snapshot.contextDisplayId} real=${snapshot.realWidth}x${snapshot.realHeight} mode=${snapshot.modeWidth}x${snapshot.modeHeight} freshness=$freshness label=$label keymap=$keymap render=$renderText verdict=$verdictText diag=$diagText action=$action $budgetText remainingMs=$remaining sampleUs=$sampleUs")
    }

    /**
     * Reposts itself to the main looper when called elsewhere. fgStartAt is read under the
     * manager's lock, and buildMs is -1 unless the source is "build" and fgStartAt is positive.
     */
    fun onSceneReady(l: Long, source: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val fm = manager
            val fgStartAt = synchronized(fm) { fm.fgStartAt }
            val startedAt = if (source == "build" && fgStartAt > 0L) SystemClock.elapsedRealtime() - fgStartAt else -1L
            val res = budget.onReady(l, fm.sceneId)
            if (res is SessionStarted) {
                val session = res.session
                AppLog.i("FloatGeom start show=${session.showId} session=${session.sessionId} kind=${session.kind} origin=$source gen=$l buildMs=$startedAt")
                startSessionJobs(session)
            } else if (res is SessionRebound) {
                // A rebound cancels only the running check job; the session's timer jobs in
                // sessionChildren keep running.
                if (res.rebound) {
                    val snapshot = res.session
                    if (snapshot != null) {
                        sessionJobs.remove(snapshot.sessionId)?.cancel()
                    }
                    AppLog.i("FloatGeom ready origin=$source gen=$l buildMs=$startedAt rebound=${snapshot?.sessionId ?: "none"}")
                }
            } else if (res is ReadyIgnored) {
                AppLog.i("FloatGeom ready origin=$source gen=$l ignored=${res.reason}")
            }
            // The display listener is attached after every ready call, whatever the budget
            // decided.
            attachDisplayListener()
            return
        }
        handler.post { onSceneReady(l, source) }
    }

    /**
     * Reposts to the main looper when needed, then cancels the pending rotation log, unregisters
     * the display listener and stops the budget with the given reason.
     */
    fun stop(reason: String) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { stop(reason) }
            return
        }
        pendingRefresh?.cancel()
        pendingRefresh = null
        displayManager?.unregisterDisplayListener(displayListener)
        displayManager = null
        budget.stop(reason)
    }

    /**
     * Compares the display's live rotation with the rotation in the manager's state and only logs
     * a mismatch. It returns early with no current show, no manager state, or no DisplayManager,
     * which is the case before attachDisplayListener succeeds.
     */
    fun updateRotation() {
        // Cancelling first drops a superseded log even when a later guard returns early.
        pendingRefresh?.cancel()
        val snapshot = budget.currentShow
        if (snapshot == null) return
        val state = manager.state
        val geo = if (state != null) DisplayGeometry(state.name, state.displayId, state.rotation, state.width, state.height) else null
        if (geo == null) return
        val display = displayManager?.getDisplay(geo.displayId) ?: return
        val rotation = display.rotation
        if (rotation != geo.rotation) {
            pendingRefresh = scope.launch {
                AppLog.i("FloatGeom rotation show=${snapshot.showId} display=${geo.displayId} rotation=${geo.rotation}->$rotation")
            }
        }
    }

    /**
     * Returns true only if the session is still current, a new snapshot exists and it is stable
     * against the given one. An unstable result records "changed_before_write:STATUS"; a stale
     * session or missing snapshot returns false without recording anything.
     */
    fun unchangedBeforeWrite(show: GeomShow, session: GeomSession, snapshot: GeomSnapshot, verdict: GeomVerdict): Boolean {
        if (budget.isCurrent(show, session)) {
            val current = captureSnapshot(show, session)
            if (current != null) {
                val currentVerdict = LayoutChecks.evaluate(current)
                if (LayoutChecks.isStable(snapshot, current, verdict, currentVerdict)) {
                    return true
                }
                recordAction(show, session, "prewrite", "changed_before_write:" + currentVerdict.status)
                return false
            }
        }
        return false
    }

    suspend fun repairWindows(show: GeomShow, session: GeomSession, snapshot: GeomSnapshot, verdict: GeomVerdict) {
        val target = snapshot.target ?: return
        val renderTarget = LayoutChecks.toTarget(target)
        // The key ties a repair to its exact inputs, e.g.
        // "1080x2400@0|STATUS|tagA:1080x2340;tagB:1080x2340", so a result found useless is not
        // tried again.
        val layoutKey = snapshot.windows().joinToString(";") { "${it.tag}:${it.requestedWidth}x${it.requestedHeight}" }
        val width = renderTarget.width
        val height = renderTarget.height
        val key = "${width}x$height@${renderTarget.displayId}|${verdict.status}|$layoutKey"
        val context = manager.context
        // Checked in order: budget, cooldown, keys already found useless, then a missing context.
        val skip = if (show.repairsLeft <= 0) {
            "budget_exhausted"
        } else if (!budget.cooldownElapsed()) {
            "cooldown"
        } else if (budget.noBenefitKeys.contains(key)) {
            "known_no_benefit"
        } else if (context == null) {
            "no_context"
        } else {
            null
        }
        if (skip != null || context == null) {
            recordAction(show, session, "repair", skip ?: "no_context")
            return
        }
        // Repairs write the real screen size, so that size must equal the target's size exactly,
        // or the write would not reach the target.
        val size = ScreenMetrics.realSize(context)
        if (size.width != width || size.height != height) {
            recordAction(show, session, "repair", "write_target_differs:${size.width}x${size.height}")
            return
        }
        val tags = verdict.tags
        // Every window named in the verdict must still have a float view; one missing root aborts
        // the repair before any write.
        val roots = tags.mapNotNull { tag -> EasyFloat.getFloatView(tag)?.let { Pair(tag, it) } }
        if (roots.size != tags.size) {
            recordAction(show, session, "repair", "root_gone")
            return
        }
        // A last resample right before the write; a change since the confirmation aborts the
        // repair.
        if (!unchangedBeforeWrite(show, session, snapshot, verdict)) return
        // Only visible roots are watched, and their done jobs are awaited after the write.
        val watches = roots.filter { it.second.visibility == View.VISIBLE }.map { LayoutWatch(it.first, it.second) }
        try {
            // The repair budget is spent before writing and resets the cooldown, even if the write
            // changes nothing.
            var left = show.repairsLeft
            if (left > 0) {
                left--
                show.repairsLeft = left
                budget.lastActionAt = budget.clock()
            }
            val updates = roots.joinToString(",") { (tag, view) ->
                val before = layoutSize(view)
                // Each window's LayoutParams are set to the current real screen size and pushed
                // through updateViewLayout; a root without WindowManager.LayoutParams is listed in
                // the log but not changed.
                val screen = ScreenMetrics.realSize(context)
                val params = view.layoutParams as? WindowManager.LayoutParams
                if (params != null) {
                    params.width = screen.width
                    params.height = screen.height
                    (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.updateViewLayout(view, params)
                }
                "$tag:${before?.first}x${before?.second}->${screen.width}x${screen.height}"
            }
            AppLog.i("FloatGeom write show=${show.showId} session=${session.sessionId} action=repair target=${width}x$height updates=[$updates] ${describeBudget(show)}")
            // Waits at most 500 ms in total for every watch; on timeout it returns null instead of
            // throwing, and unfinished watches count as unsettled.
            withTimeoutOrNull(500L) { watches.forEach { it.done.join() } }
        } finally {
            // Runs even on cancellation or timeout. A ViewTreeObserver that is no longer alive
            // throws on removal, so the view's current observer is used instead.
            for (watch in watches) {
                val observer = watch.observer
                if (observer.isAlive) {
                    observer.removeOnGlobalLayoutListener(watch.layoutListener)
                } else {
                    watch.view.viewTreeObserver.removeOnGlobalLayoutListener(watch.layoutListener)
                }
                watch.view.removeOnAttachStateChangeListener(watch.attachListener)
            }
        }
        if (!budget.isCurrent(show, session)) return
        val after = captureSnapshot(show, session) ?: return
        // Tags whose watch finished within the wait; only these can be verified from their actual
        // size.
        val settled = watches.filter { it.done.isCompleted }.map { it.tag }.toSet()
        // Classifies each verdict window. Not ready or on another display gives UNAVAILABLE, a
        // requested size outside tolerance gives NO_BENEFIT, and an invisible window gives
        // REQUEST_OK_UNVERIFIED. A settled, laid-out root gives VERIFIED_OK or LAYOUT_CLAMPED by
        // actual size, and anything else gives LAYOUT_PENDING.
        val results = after.windows().filter { verdict.tags.contains(it.tag) }.map { probe ->
            val settledRoot = settled.contains(probe.tag)
            if (probe.isReady() && probe.displayId == renderTarget.displayId) {
                if (LayoutChecks.withinTolerance(LayoutChecks.sizeDelta(probe.requestedWidth, width))) {
                    if (LayoutChecks.withinTolerance(LayoutChecks.sizeDelta(probe.requestedHeight, height))) {
                        if (!probe.visible) {
                            RepairResult.REQUEST_OK_UNVERIFIED
                        } else if (settledRoot && probe.hasLaidOut()) {
                            if (LayoutChecks.sizeMatches(probe.actualWidth, width) && LayoutChecks.sizeMatches(probe.actualHeight, height)) {
                                RepairResult.VERIFIED_OK
                            } else {
                                RepairResult.LAYOUT_CLAMPED
                            }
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
        // The result with the highest RepairResult ordinal stands for the whole repair; with no
        // matching windows it is UNAVAILABLE.
        val worst = results.maxByOrNull { it.ordinal } ?: RepairResult.UNAVAILABLE
        if (worst == RepairResult.LAYOUT_CLAMPED || worst == RepairResult.NO_BENEFIT) {
            val known = budget.noBenefitKeys
            // Capped at 32 keys by removing the set's first element before adding; a stored key
            // later makes repairWindows skip with "known_no_benefit".
            if (known.size >= 32) {
                known.remove(known.first())
            }
            known.add(key)
        }
        // Rendering is refreshed only when the windows came out OK and the current rendered size
        // still differs from the target.
        val renderOutcome = if (worst == RepairResult.VERIFIED_OK || worst == RepairResult.REQUEST_OK_UNVERIFIED) {
            val render = after.render
            if (render != null && render.current && (render.width != renderTarget.width || render.height != renderTarget.height)) {
                verifyRendering(renderTarget)
            } else {
                null
            }
        } else {
            null
        }
        val label = worst.label
        // The outcome is the worst result's label, with the render result appended after "+" when
        // a refresh ran.
        val outcome = if (renderOutcome != null) "$label+$renderOutcome" else label
        logVerdict("verify", show, session, after, LayoutChecks.evaluate(after), null, outcome)
        session.outcome = outcome
    }

    /**
     * Refreshes the mappings of the current scene. Returns "render_no_scene" when there is no
     * scene, "render_unverified" when the refresh fails (it is logged), "render_ok" only when
     * RenderState matches the target's width and height exactly, and "render_unverified" otherwise.
     */
    fun verifyRendering(p: RenderTarget): String {
        val context = SceneHolder.current() ?: return "render_no_scene"
        try {
            val mappings = context.mappings
            MappingRenderer.refresh(manager, mappings)
        } catch (e: Throwable) {
            AppLog.e("FloatGeom render refresh failed", e)
            return "render_unverified"
        }
        val info = RenderState.current
        val summary = if (info != null) RenderSummary(info.sceneId, info.keymapRootId, info.labelRootId, info.width, info.height) else null
        return if (summary != null && summary.width == p.width && summary.height == p.height) "render_ok" else "render_unverified"
    }

    /**
     * Uses the provider's context first and manager.context second, returning null without either;
     * lastSampleUs records how long the whole capture took.
     */
    fun captureSnapshot(show: GeomShow, session: GeomSession): GeomSnapshot? {
        val startedNanos = SystemClock.elapsedRealtimeNanos()
        val context: Context = AppContextProvider.getContext() ?: manager.context ?: return null
        val state = manager.state
        val geo = if (state != null) DisplayGeometry(state.name, state.displayId, state.rotation, state.width, state.height) else null
        val display = if (geo != null) {
            (context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)?.getDisplay(geo.displayId)
        } else {
            null
        }
        val point = Point()
        val mode = display?.mode
        display?.getRealSize(point)
        val showId = show.showId
        val sessionId = session.sessionId
        val generation = manager.generation()
        val showCreatedAt = show.createdAt
        val packageName = show.packageName
        val sceneId = manager.sceneId
        val showing = manager.isShowing()
        // The first matching condition sets the mode; null means none of them applies.
        val overlayMode = if (manager.expanded) {
            "expanded"
        } else if (manager.shortcutActive || EasyFloat.getFloatView("K2ShortcutReader") != null || EasyFloat.getFloatView("K2ChangeMappingType") != null) {
            "shortcut"
        } else if (EasyFloat.getFloatView("K2LocationPicker") != null) {
            "picker"
        } else if (manager.editorTags.any { EasyFloat.isShow(it) }) {
            "editing"
        } else if (manager.editorPanelTags.any { EasyFloat.isShow(it) }) {
            "editing"
        } else if (manager.selfTest != null) {
            "self_test"
        } else {
            null
        }
        val sceneStamp = manager.sceneStamp
        // True when there is no geometry to check; otherwise the display must exist and be valid,
        // as && binds tighter than ||.
        val displayValid = geo == null || display != null && display.isValid
        // -1 marks a display that could not be resolved.
        val rotation = display?.rotation ?: -1
        var contextDisplayId = -1
        try {
            // Reading the default display may throw; the id then stays -1, which processSession
            // treats as an unknown display.
            val defaultDisplay = manager.windowManager?.defaultDisplay
            if (defaultDisplay != null) {
                contextDisplayId = defaultDisplay.displayId
            }
        } catch (ignored: Throwable) {
            // the display id stays unknown
        }
        val realWidth = point.x
        val realHeight = point.y
        // 0 when the display or its mode is unavailable.
        val modeWidth = mode?.physicalWidth ?: 0
        val modeHeight = mode?.physicalHeight ?: 0
        val label = snapshotFloat("K2LabelContainer")
        val keymap = snapshotFloat("K2KeymapContainer")
        val info = RenderState.current
        val summary = if (info != null) RenderSummary(info.sceneId, info.keymapRootId, info.labelRootId, info.width, info.height) else null
        // Null when RenderState has no record, and logged as render=none.
        val render = if (summary == null) {
            null
        } else {
            val keymapRoot = EasyFloat.getFloatView("K2KeymapContainer")?.findViewById<FrameLayout>(2131296823)
            val labelRoot = EasyFloat.getFloatView("K2LabelContainer")?.findViewById<FrameLayout>(2131296824)
            // the rendered layout counts as current only for the same root views and scene
            val current = keymapRoot != null && labelRoot != null &&
                summary.keymapRootId == System.identityHashCode(keymapRoot) &&
                summary.labelRootId == System.identityHashCode(labelRoot) &&
                summary.sceneId == SceneHolder.sceneId
            RenderCheck(summary.width, summary.height, current)
        }
        val reply = session.lastQuery
        val sessionStartedAt = session.startedAt
        val snapshot = GeomSnapshot(showId, sessionId, generation, showCreatedAt, packageName, sceneId, showing, overlayMode, geo,
            sceneStamp, displayValid, rotation, contextDisplayId, realWidth, realHeight, modeWidth, modeHeight, label, keymap,
            render, reply, sessionStartedAt, SystemClock.elapsedRealtime())
        // Set only on a successful capture; the early null return leaves the previous value in
        // place.
        lastSampleUs = (SystemClock.elapsedRealtimeNanos() - startedNanos) / 1000L
        return snapshot
    }

    /**
     * Launches one job per entry in checkDelays, each firing a "timer" check, plus a deadline job
     * that logs the final outcome. A deadline already passed gives a non-positive delay, which
     * returns at once.
     */
    fun startSessionJobs(session: GeomSession) {
        val jobs = session.checkDelays.map { delayMs ->
            scope.launch {
                delay(delayMs)
                scheduleCheck(session, "timer")
            }
        }
        val all = jobs + scope.launch {
            delay(session.deadline - SystemClock.elapsedRealtime())
            AppLog.i("FloatGeom done session=${session.sessionId} outcome=${session.outcome}")
        }
        sessionChildren[session.sessionId] = all
    }

    companion object {
        /**
         * Shows used versus limit as limit minus left; repairsLeft 1 prints "repairs=2/3", and
         * rebuilds always print 0/1.
         */
        fun describeBudget(show: GeomShow): String {
            return "repairs=${3 - show.repairsLeft}/3 rebuilds=0/1 queries=${4 - show.queriesLeft}/4 cycles=${show.cycles}/3"
        }

        /**
         * Formats a change such as "1080x2400r0@0->2400x1080r1@0 gen=5"; a missing from side
         * prints "null".
         */
        fun describeChange(change: GeomChange): String {
            val from = change.from
            val fromText = if (from != null) "${from.width}x${from.height}r${from.rotation}@${from.displayId}" else "null"
            val to = change.to
            return "$fromText->${to.width}x${to.height}r${to.rotation}@${to.displayId} gen=${change.generation}"
        }

        /**
         * An absent window prints "[missing]"; boolean fields print as 1 or 0.
         */
        fun describeWindow(probe: WindowProbe): String {
            if (!probe.present) {
                return "[missing]"
            }
            return "[root=${probe.rootId} d=${probe.displayId} req=${probe.requestedWidth}x${probe.requestedHeight}@${probe.x},${probe.y} act=${probe.actualWidth}x${probe.actualHeight} vis=${if (probe.visible) 1 else 0} att=${if (probe.attached) 1 else 0} laid=${if (probe.laidOut) 1 else 0} lr=${if (probe.layoutRequested) 1 else 0}]"
        }

        /**
         * Overwrites the session outcome, so the last recorded action is what the deadline job
         * logs.
         */
        fun recordAction(show: GeomShow, session: GeomSession, stage: String, outcome: String) {
            session.outcome = outcome
            AppLog.i("FloatGeom action show=${show.showId} session=${session.sessionId} stage=$stage outcome=$outcome ${describeBudget(show)}")
        }

        /**
         * Without a float view the probe is marked not present, with display id -1 and all sizes
         * and positions 0.
         */
        fun snapshotFloat(tag: String): WindowProbe {
            val view = EasyFloat.getFloatView(tag)
                ?: return WindowProbe(tag, false, 0, false, false, false, -1, 0, 0, 0, 0, 0, 0, false, false, false)
            val params = view.layoutParams as? WindowManager.LayoutParams
            // before API 26, or for TYPE_APPLICATION_OVERLAY windows
            val overlayType = !(Build.VERSION.SDK_INT >= 26 && (params == null || params.type != 2038))
            // The root id is the view's identity hash, the same kind of value captureSnapshot
            // compares against RenderSummary root ids.
            return WindowProbe(tag, true, System.identityHashCode(view), view.isAttachedToWindow,
                params != null,
                params != null && overlayType && (params.flags and 0x300) == 768,
                view.display?.displayId ?: -1,
                params?.width ?: 0, params?.height ?: 0, params?.x ?: 0,
                params?.y ?: 0, view.width, view.height,
                view.visibility == View.VISIBLE, view.isLayoutRequested, view.isLaidOut)
        }
    }
}
