package com.daldevan.master

import app.account.LiveDataHolder
import app.account.SessionStore
import monitor.DisplayMonitor
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.NotificationCompat
import compat.ContextCompat
import app.bridge.NettyClient
import callbacks.AdDismissCallback
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import compat.ForegroundCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import locale.ContextHelper
import logging.Logger2
import app.mapping.scene.MappingAdapter
import app.mapping.scene.SceneListAdapter
import notify.NotificationChannelHelper
import observer.DisplayObserver
import org.json.JSONObject
import app.overlay2.CaptureApps
import app.overlay2.ChannelVerification
import app.overlay2.CursorManager
import app.overlay2.FloatManager
import app.overlay2.LiveStreamCaptureExclusion
import app.overlay2.OverlayVisibility
import app.overlay2.CaptureStatus
import app.overlay2.SceneState
import process.isEngineProcess
import process.isMainProcess
import process.processName
import slot.SlotReceiver
import app.overlay.BridgeClientHandler
import app.settings.FloatSettingsContract
import app.prefs.PrefsStore
import slot.SlotCoordinator
import app.stats.RuntimeHelper
import app.stats.LiveStreamController
import app.ui.RunnableTask
import util.SingleFlightLauncher
import app.core.DialogUtils
import java.util.concurrent.TimeUnit

class CoreService : Service() {
    companion object {
        const val STATIC_FLAG_ZERO = 0
        const val DEFAULT_STATE = 0

        /** CoreServiceReceiver: a configuration change rebuilds the themed display context. */
        @JvmStatic
        fun refreshState(service: CoreService, mask: Int) = service.dispatchReconnect(force = true)

        @JvmStatic
        suspend fun runConnectionLoop(service: CoreService) {
            // Starts from a known disconnected state, so the first successful pass is reported as
            // a change and broadcast.
            service.setConnected(false)

            var failures = 0
            while (service.running) {
                // onStartCommand sets this flag. Clearing it here lets the next start command
                // raise it again. Zeroing failures puts retries back on the 5 s interval.
                if (service.connectResetRequested) {
                    service.connectResetRequested = false
                    failures = 0
                }
                try {
                    if (!NettyClient.isConnected()) {
                        service.connectEngine()
                        // Thread.interrupted() also clears the flag, so a stale interrupt cannot
                        // abort the next blocking connect attempt.
                        if (Thread.interrupted()) {
                            Logger2.warn("Reader connect was interrupted; cleared the flag before retrying")
                        }
                        if (!NettyClient.isConnected()) {
                            failures++
                        } else {
                            failures = 0
                        }
                    } else {
                        failures = 0
                        // Only a change from null or false is reported. A steady connection does
                        // not repost every 5 s.
                        if (service.lastConnected != true) {
                            service.setConnected(true)
                        }
                    }
                } catch (b1: Exception) {
                    failures++
                    Logger2.warn("Error in connection loop: " + b1.message)
                    NettyClient.disconnect()
                }

                // Retry quickly at first, then back off after repeated failures.
                val l1 = if (failures < 6) 5000L else 30000L

                service.waitBeforeRetry(l1)
            }
        }


        /**
         * setOnlyAlertOnce keeps reposts under the same id from alerting again. Priority 2 is
         * PRIORITY_MAX.
         */
        @JvmStatic
        fun buildStartNotification(d1: CoreService, service: ContextWrapper): Notification {
            val b1 = NotificationCompat.Builder(d1, d1.channelId)
            b1.setContentTitle(service.getString(R.string.app_title))
            b1.setContentText(service.getString(R.string.core_service_starting))
            b1.setSmallIcon(R.drawable.ic_stat_pending)
            b1.setContentIntent(d1.contentIntent.value)
            b1.setOnlyAlertOnce(true)
            b1.setPriority(2)
            return b1.build()
        }
    }

    private val channelId = "coreServiceChannel"
    /**
     * Written on the main thread in onStartCommand and onDestroy, and read by the connection loop
     * on an IO thread.
     */
    @Volatile
    private var running = true
    @Volatile
    private var connectResetRequested = false
    private var foregroundStarted = false
    private var foregroundFailed = false
    private var channelCreated = false
    private var entryElapsedMs = 0L
    /**
     * A null key forces the next refresh to post.
     */
    private var lastNotification: ForegroundNotificationKey? = null
    private var lastNotifyElapsedMs = 0L
    private val contentIntent = lazy(PendingIntentProvider(this, 0))
    private val firstActionIntent = lazy(PendingIntentProvider(this, 1))
    private val secondActionIntent = lazy(PendingIntentProvider(this, 2))
    private var slotHost: SlotCoordinator? = null
    /**
     * SupervisorJob keeps one failing child from cancelling the others. Main.immediate runs at
     * once when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val sessionLauncher = SingleFlightLauncher(scope)
    private var lastConnected: Boolean? = null
    private var lastDisplayId: Int? = null
    private val displayObserver = DisplayObserver(
        this,
        Handler(Looper.getMainLooper()),
        3,
    )
    @JvmField val stateHost = SceneListAdapter(
        mutableListOf(),
        FloatActionHandler(this, 1),
        FloatActionHandler(this, 2),
        FloatActionHandler(this, 3),
    )
    @JvmField val auxHost = MappingAdapter(mutableListOf(), FloatActionHandler(this, 0))
    /**
     * Set only by attachToDisplay when a display is found.
     */
    private lateinit var context: ContextThemeWrapper
    private val configReceiver = CoreServiceReceiver(this, 1)
    private val clearKeyReceiver = CoreServiceReceiver(this, 0)
    private val vipReceiver = CoreServiceReceiver(this, 2)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        val t1 = 0
        super.onCreate()
        entryElapsedMs = SystemClock.elapsedRealtime()

        Log.d("K2Startup", "CoreService onCreate entry api=${Build.VERSION.SDK_INT}")
        // Foreground entry comes first. On failure nothing below is registered, and the service
        // has already asked to stop.
        if (!enterForeground("onCreate")) return
        Logger2.info("CoreService.onCreate process=${processName(this)}")

        // Give the preference store a short chance to finish loading before continuing.
        val prefsContext = applicationContext
        // Outside the main process, prefs load asynchronously. This blocks the main thread for at
        // most 500 ms.
        if (!isMainProcess(prefsContext)) {
            PrefsStore.load(prefsContext)
            if (!PrefsStore.loaded) {
                try {
                    PrefsStore.loadedLatch.await(500L, TimeUnit.MILLISECONDS)
                } catch (e1: InterruptedException) {
                    // Restores the interrupt status that the catch consumed.
                    Thread.currentThread().interrupt()
                }
            }
        }
        val readyContext = applicationContext
        val onPrefsReady = Runnable { dispatchReconnect() }
        run {
            // The loaded check and the queueing share the pendingTasks lock, so loading cannot
            // finish between the check and the add and leave onPrefsReady never run. If prefs are
            // already loaded it is posted to PrefsStore.handler instead, so it runs exactly once
            // on either path.
            if (!isMainProcess(readyContext)) {
                PrefsStore.load(readyContext)
                synchronized(PrefsStore.pendingTasks) {
                    if (!PrefsStore.loaded) {
                        // Runs once loading completes.
                        PrefsStore.pendingTasks.add(onPrefsReady)
                        return@run
                    }
                }
            }
            PrefsStore.handler.post(onPrefsReady)
        }
        // Forced bind to display 0 so that context is initialized before bindContext uses it
        // below.
        attachToDisplay(t1, null, true)
        dispatchReconnect()
        val applicationContext = applicationContext
        SessionStore.registerObserver(applicationContext)
        val app = application
        if (app is K2App) {
            app.initializeSdk()
        }
        DisplayMonitor(this)
        val x0 = SceneSyncCallback(this, 0)
        // Each callback is registered and then invoked once on the main handler, so the current
        // state is applied immediately.
        SceneState.sceneCache.add(x0)
        SceneState.mainHandler.post { x0.invoke(SceneState.currentScenes, SceneState.currentSceneName) }
        val x1 = SceneSyncCallback(this, 1)
        SceneState.pendingCallbacks.add(x1)
        SceneState.mainHandler.post { x1.invoke(SceneState.stateHolder, SceneState.cachedName) }
        val intentFilter = IntentFilter("android.intent.action.CONFIGURATION_CHANGED")
        registerReceiver(configReceiver, intentFilter)
        // RECEIVER_NOT_EXPORTED limits these receivers to broadcasts from this app.
        ContextCompat.registerReceiver(
            this,
            clearKeyReceiver,
            IntentFilter("com.daldevan.master.CLEAR_KEY_SAVED_COUNT"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        ContextCompat.registerReceiver(
            this,
            vipReceiver,
            IntentFilter("com.daldevan.master.VIP_STATUS_UPDATED"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        contentResolver.registerContentObserver(FloatSettingsContract.uri, false, displayObserver)
        FloatManager.Companion.instance.bindContext(context)
        val engineContext = this.applicationContext
        // Process-wide static state survives a service restart inside the engine process, so
        // cached live stream state is reset before it is reconciled.
        if (isEngineProcess(engineContext)) {
            LiveStreamController.cachedMode = null
            LiveStreamController.verifiedCache = null
            LiveStreamController.compatFallback = false
            LiveStreamController.compatNotified = false
            LiveStreamController.tier = null
            LiveStreamController.runtimeMode = null
            OverlayVisibility.trackedViews.clear()
            OverlayVisibility.pendingViews.clear()
            val storedVerification = PrefsStore.getString(engineContext, "live_stream_verify_v1")
            if (storedVerification != null) {
                // Malformed JSON yields a null key, which never equals the current key, so
                // unreadable verification data is always discarded below.
                val storedCapKey = try {
                    JSONObject(storedVerification).optString("capKey")
                } catch (e1: Throwable) {
                    Logger2.error("LiveStreamController failed to read verification capKey", e1)
                    null
                }
                var currentCapKey = LiveStreamCaptureExclusion.cachedCapKey
                if (currentCapKey == null) {
                    // The key is String.hashCode of "fingerprint|10041290|3" in hex, cached for
                    // the process. A negative hash keeps its sign, for example -1 becomes "-1".
                    currentCapKey = listOf(Build.FINGERPRINT, "10041290", "3").joinToString("|")
                        .hashCode().toString(16)
                    LiveStreamCaptureExclusion.cachedCapKey = currentCapKey
                }
                // Verification results only hold for the ROM build they were recorded on.
                if (storedCapKey != currentCapKey) {
                    Logger2.info("LiveStreamController discarding verification for stale capKey=$storedCapKey")
                    LiveStreamController.verifiedCache = null
                    PrefsStore.putString(engineContext, "live_stream_verify_v1", null)
                }
            }
            // Cleared under the same lock that the diagnostics branch holds when reading
            // capabilityState.
            synchronized(LiveStreamCaptureExclusion) {
                LiveStreamCaptureExclusion.cachedRomKey = null
                LiveStreamCaptureExclusion.skipScreenshotMethod = null
                LiveStreamCaptureExclusion.capabilityState = null
            }
            // A null mode setting is treated as 0.
            if ((LiveStreamController.readModeSetting(engineContext) ?: 0) == 2) {
                LiveStreamCaptureExclusion.saveRomCapability(engineContext)
            }
            OverlayVisibility.refreshState()
            val y = LiveStreamController.readModeSetting(engineContext)
            Logger2.info("LiveStreamController reconciled on engine start: desired=${y ?: t1}")
        }
        CursorManager.Companion.instance.bindContext2(context)
        FloatManager.Companion.instance.sceneAdapter = stateHost
        FloatManager.Companion.instance.mappingAdapter = auxHost
        if (FloatManager.Companion.instance.context == null) {
            Logger2.warn("Context didn't set properly!")
        } else {
            Logger2.info("Context set successfully.")
        }
        // This loop is outside scope, so scope.cancel() in onDestroy does not stop it. It ends
        // only when running is false, after the current connect attempt and wait slice.
        GlobalScope.launch(Dispatchers.IO) {
            runConnectionLoop(this@CoreService)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val t1 = intent?.getStringExtra("extra_start_request_id") ?: "system_restart"
        val s_ = intent?.action ?: "null"
        val u1 = SystemClock.elapsedRealtime() - entryElapsedMs
        Log.d("K2Startup", "CoreService onStartCommand req=$t1 action=$s_ sinceEntryMs=$u1")
        val s1 = intent?.action ?: "null"
        val r1 = intent?.getStringExtra("extra_reason") ?: "none"
        Logger2.info("CoreService.onStartCommand action=$s1 reason=$r1")
        // Once foreground entry has failed, the service has called stopSelf. NOT_STICKY keeps the
        // system from restarting it.
        if (foregroundFailed) {
            return Service.START_NOT_STICKY
        }
        if (!foregroundStarted && !enterForeground("onStartCommand")) {
            return Service.START_NOT_STICKY
        }
        // A language update skips the plain refresh because its branch dispatches a forced one
        // with the new language.
        if (intent?.action != "com.daldevan.master.action.UPDATE_LANGUAGE") {
            dispatchReconnect()
        }
        running = true
        connectResetRequested = true
        if (intent != null) when (intent.action) {
            "com.daldevan.master.action.UPDATE_LANGUAGE" -> {
                val language = intent.getStringExtra("extra_language")
                if (language.isNullOrBlank()) {
                    Logger2.info("CoreService update language ignored: empty language")
                } else {
                    ContextHelper.applyLanguage(this, language)
                    dispatchReconnect(language, true, ActionCallback.ACTION_2)
                }
            }

            "com.daldevan.master.action.BRIDGE_COMMAND" -> {
                val message = intent.getStringExtra("extra_bridge_payload")
                if (message.isNullOrBlank()) {
                    Logger2.info("CoreService bridge command ignored: empty payload")
                } else {
                    Logger2.info("CoreService bridge command sent=${NettyClient.sendMessage(message)}")
                }
            }

            "com.daldevan.master.action.ENSURE_ALIVE" -> {
                // Unlike setConnected, this broadcasts the current status even when it has not
                // changed.
                val reason = intent.getStringExtra("extra_reason") ?: "ensure_alive"
                val connected = NettyClient.isConnected()
                LiveDataHolder.instance.initialized = connected
                LiveDataHolder.instance.dataOne.postValue(connected)
                lastConnected = connected
                val statusIntent = Intent("com.daldevan.master.action.CONNECTION_STATUS")
                statusIntent.setPackage(packageName)
                statusIntent.putExtra("extra_connected", connected)
                if (!reason.isBlank()) {
                    statusIntent.putExtra("extra_reason", reason)
                }
                sendBroadcast(statusIntent)
                // An uninitialized context means no display has been bound yet.
                if (!::context.isInitialized) return START_STICKY
                val host = slotHost
                if (host != null) {
                    val slotState = host.slotState
                    slotState.refresh(SystemClock.elapsedRealtime())
                    if (slotState.yieldedSlot != null) return START_STICKY
                }
                // Repost at most once a minute.
                if (SystemClock.elapsedRealtime() - lastNotifyElapsedMs < 60000L) return START_STICKY
                // Clearing the key makes the refresh below repost even if the text is unchanged.
                lastNotification = null
                val displayContext = context
                if (!foregroundStarted) return START_STICKY
                val host2 = slotHost
                if (host2 != null) {
                    val slotState = host2.slotState
                    slotState.refresh(SystemClock.elapsedRealtime())
                    if (slotState.yieldedSlot != null) {
                        Log.d("K2Startup", "CoreService foreground notification skipped: slot yielded")
                        return START_STICKY
                    }
                }
                refreshForegroundNotification(displayContext, false)
            }

            "com.daldevan.master.action.LIVE_STREAM_DIAGNOSTICS" -> {
                val applicationContext = applicationContext
                if (!isEngineProcess(applicationContext)) return START_STICKY
                val verify = LiveStreamController.readVerification(applicationContext) as LinkedHashMap<String, ChannelVerification>
                // A channel with no verification shows "name=-". Otherwise only the text after its
                // last '.' is shown.
                val verifySummary = CaptureApps.captureApps.joinToString(" / ") { ch ->
                    val v_ = verify[ch] ?: return@joinToString "$ch=-"
                    when (v_.result) {
                        "visible" -> "${ch.substringAfterLast('.')}=失败(${v_.mode},${v_.visibleCount}次)"
                        "blackbox" -> "${ch.substringAfterLast('.')}=兼容(${v_.mode})"
                        "skip" -> "${ch.substringAfterLast('.')}=跳过"
                        else -> "${ch.substringAfterLast('.')}=隐藏(${v_.mode})"
                    }
                }
                val diag = buildString {
                    append("desiredMode=${LiveStreamController.readModeSetting(applicationContext) ?: 0} runtimeState=${PrefsStore.getInt(applicationContext, 0, "live_stream_runtime_v1")}").append('\n')
                    append("effectiveMode=${LiveStreamController.resolveTier(applicationContext)} forcedFallback=${LiveStreamController.compatFallback}").append('\n')
                    append("lastFailureStage=${LiveStreamController.tier ?: "none"}").append('\n')
                    val sdkInt = Build.VERSION.SDK_INT
                    append("L1=${sdkInt >= 31} (SDK $sdkInt) transparentImplemented=true").append('\n')
                    val l2Active = sdkInt >= 31 && LiveStreamCaptureExclusion.getSkipScreenshotMethod() != null
                    val probe = synchronized(LiveStreamCaptureExclusion) { LiveStreamCaptureExclusion.capabilityState }
                    val exempt = LiveStreamCaptureExclusion.exemptionGranted
                    // The stored value is "hash|flag|detail". It is used only with at least 3
                    // parts and a hash that matches the current fingerprint. Example: "h|0|x"
                    // gives "unsupported(x)", and a different hash gives "unknown".
                    val romCap = PrefsStore.getString(applicationContext, "live_stream_rom_cap_v1")?.split("|")?.let { parts ->
                        if (parts.size >= 3 && parts[0] == LiveStreamCaptureExclusion.romFingerprintHash()) {
                            if (parts[1] == "1") "supported" else "unsupported(${parts[2]})"
                        } else "unknown"
                    } ?: "unknown"
                    append("L2=$l2Active probeStage=${probe ?: "none"} hiddenApiExempt=$exempt romCap=$romCap").append('\n')
                    val v1 = OverlayVisibility.pendingViews.size
                    val v2 = OverlayVisibility.trackedViews.size
                    val v3 = OverlayVisibility.countVisibleViews()
                    append("registry: applied=$v1 pending=$v2(onScreen=$v3) buildGeneration=${FloatManager.Companion.instance.buildGeneration}").append('\n')
                    append("verification: $verifySummary").append('\n')
                    append("capKey=${LiveStreamCaptureExclusion.romFingerprintHash()} probeSchema=3").append('\n')
                    append("device=${Build.MODEL} / ${Build.FINGERPRINT}")
                }
                PrefsStore.putString(applicationContext, "live_stream_diag_v1", diag)
                val cur_ = PrefsStore.getInt(applicationContext, 0, "live_stream_runtime_v1")
                RuntimeHelper.broadcastStreamState(applicationContext, cur_, LiveStreamController.readModeSetting(applicationContext) ?: 0, true)
            }

            "com.daldevan.master.action.LIVE_STREAM_SELFTEST_END" -> {
                val sessionId = intent.getStringExtra("extra_live_stream_session_id")
                val ch = intent.getStringExtra("extra_live_stream_channel")
                val answer = intent.getStringExtra("extra_live_stream_answer")
                val globals = FloatManager.Companion.instance
                val questionSessionId = globals.selfTestSessionId
                // Self-test state is cleared before validation, so any answer, even a mismatched
                // one, ends the current session.
                globals.clearSelfTest()
                if (questionSessionId == null || sessionId == null || questionSessionId != sessionId) {
                    Logger2.info("Live stream self test session mismatch: current=$questionSessionId answered=$sessionId")
                    return START_STICKY
                }
                if (ch == null || answer == null) return START_STICKY
                if (ch !in CaptureApps.captureApps) {
                    Logger2.warn("LiveStreamController self test ignored: unknown channel=$ch")
                    return START_STICKY
                }
                val applicationContext = applicationContext
                val tier = LiveStreamController.resolveTier(applicationContext)
                val verify = LiveStreamController.readVerification(applicationContext) as LinkedHashMap<String, ChannelVerification>
                val prev = verify[ch]
                // "blackbox" is recorded as blackbox only on tier 2 and as pass otherwise. Unknown
                // answers are dropped without writing anything.
                val normalized = when (answer) {
                    "visible" -> "visible"
                    "blackbox" -> if (tier == 2) "blackbox" else "pass"
                    "pass" -> "pass"
                    else -> {
                        Logger2.warn("LiveStreamController self test ignored: unknown answer=$answer")
                        return START_STICKY
                    }
                }
                // Example: a previous visible count of 2 becomes 3 on another visible answer. Any
                // other answer resets it to 0.
                val consecutive = if (normalized == "visible") (prev?.visibleCount ?: 0) + 1 else 0
                verify[ch] = ChannelVerification(tier, consecutive, normalized, System.currentTimeMillis())
                // When the write fails, the fallback and refresh below are skipped.
                if (!LiveStreamController.writeVerification(applicationContext, verify)) {
                    DialogUtils.showToast(applicationContext, R.string.config_name_too_long)
                    return START_STICKY
                }
                // A visible result on tier 2 forces the compat fallback.
                if (normalized == "visible" && tier == 2) {
                    LiveStreamController.fallbackToCompat(applicationContext, CaptureStatus.INVOKE_FAILED)
                }
                OverlayVisibility.refreshState()
            }

            "com.daldevan.master.action.LIVE_STREAM_SELFTEST_START" -> {
                val sessionId = intent.getStringExtra("extra_live_stream_session_id")
                if (sessionId.isNullOrBlank()) {
                    Logger2.info("Live stream self test start ignored: empty session id")
                    return START_STICKY
                }
                val contextAction = FloatManager.Companion.instance
                val c = contextAction.context ?: K2App.currentContext()
                if (c == null) {
                    Logger2.warn("showLiveStreamTestOverlay skipped: no context")
                    return START_STICKY
                }
                contextAction.clearSelfTest()
                contextAction.selfTestSessionId = sessionId
                try {
                    EasyFloat.with(c).setLayout(R.layout.float_live_stream_test).setTag("K2LiveStreamTest")
                        .setShowPattern(ShowPattern.ALL_TIME).setDragEnable(false).setNotTouchable(true)
                        .setImmersionStatusBar(true).setMatchParent(true, true).setAnimator(null).setLocation(0, 0).show()
                } catch (e1: Exception) {
                    Logger2.error("showLiveStreamTestOverlay failed", e1)
                    // Clearing the id makes a later answer for this session fail the session
                    // check.
                    contextAction.selfTestSessionId = null
                    return START_STICKY
                }
                // After 8000 ms the overlay is dismissed only if the same session is still
                // pending, that is, not answered and not replaced.
                contextAction.selfTestJob = contextAction.scope.launch {
                    delay(8000)
                    if (contextAction.selfTestSessionId == sessionId) {
                        contextAction.selfTestSessionId = null
                        Logger2.info("Live stream self test timeout")
                        EasyFloat.dismiss("K2LiveStreamTest", true)
                    }
                }
            }

            "com.daldevan.master.action.SHOW_FLOAT" -> {
                FloatManager.Companion.instance.show()
            }

            "com.daldevan.master.action.HIDE_FLOAT" -> {
                FloatManager.Companion.instance.hide()
            }

            "com.daldevan.master.action.RESET_FLOAT" -> {
                FloatManager.Companion.instance.reset()
            }

            "com.daldevan.master.action.MAPPING_FILE_CHANGED" -> {
                val packageName = intent.getStringExtra("extra_package_name")
                // Resets only when the changed file belongs to the package currently shown.
                if (!packageName.isNullOrBlank() && FloatManager.Companion.instance.currentPackage == packageName) {
                    FloatManager.Companion.instance.reset()
                }
            }

            "com.daldevan.master.action.LIVE_STREAM_MODE_CHANGED" -> {
                val d1 = intent.getIntExtra("extra_live_stream_mode", 0)
                LiveStreamController.requestMode(this, d1)
            }

            "com.daldevan.master.action.EXIT_ENGINE" -> {
                val reason = intent.getStringExtra("extra_reason")
                if (!isEngineProcess(this)) {
                    Logger2.info("CoreService exit engine ignored in non-engine process")
                } else {
                    Logger2.info("CoreService exit engine requested: ${reason ?: "unknown"}")
                    // Clearing running first keeps the connection loop from reconnecting after the
                    // disconnect below.
                    running = false
                    try {
                        BridgeClientHandler.mainInstance.exit()
                    } catch (e: Exception) {
                        Logger2.warn("CoreService sendExit failed: ${e.message}")
                    }
                    try {
                        NettyClient.disconnect()
                    } catch (e: Exception) {
                        Logger2.warn("CoreService disconnect failed: ${e.message}")
                    }
                    FloatManager.Companion.instance.reset()
                    try {
                        stopForeground(true)
                    } catch (e: Exception) {
                        Logger2.warn("CoreService stopForeground failed: ${e.message}")
                    }
                    stopSelf()
                    if (isEngineProcess(this)) {
                        Handler(Looper.getMainLooper()).postDelayed(RunnableTask(1), 200)
                    }
                }
            }
        }

        if (intent?.action == "ACTION_EXIT") {
            BridgeClientHandler.mainInstance.sendCommand("collapseNotificationsPanel")
            DialogUtils.showToast(this, R.string.no_permission)
            val i_ = Intent(this, PortalActivity::class.java)
            // This is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a Service
            // context.
            i_.addFlags(0x10000000)
            i_.putExtra("exit", true)
            startActivity(i_)
        }
        if (intent?.action == "ACTION_RESTART") {
            // Restart is sent only over a live engine connection. Otherwise only a toast is shown.
            if (NettyClient.isConnected()) {
                BridgeClientHandler.mainInstance.run {
                    sendCommand("collapseNotificationsPanel")
                    DialogUtils.showToast(this@CoreService, R.string.config_public)
                    exit()
                }
            } else {
                DialogUtils.showToast(this, R.string.config_export_success)
            }
        }
        return START_STICKY
    }

    /**
     * The handler is set before connecting so incoming messages are routed to it. Success requires
     * both connect() and isConnected() to be true.
     */
    private fun connectEngine() {
        try {
            val handler = BridgeClientHandler.mainInstance
            NettyClient.handler = handler
            handler.context = applicationContext
            if (NettyClient.connect() && NettyClient.isConnected()) {
                setConnected(true)
                Logger2.info("Successfully connected!")
                handler.sendCommand("updateAppInfo")
                return
            }
            setConnected(false)
            Logger2.info("Connection failed.")
        } catch (e1: Exception) {
            setConnected(false)
            Logger2.warn("Error occurred while connecting: " + e1.message)
            NettyClient.disconnect()
        }
    }

    /**
     * On API 34+ with FOREGROUND_SERVICE_SPECIAL_USE granted (0 is PERMISSION_GRANTED),
     * ForegroundCompat starts the service. Otherwise, or on SecurityException, the plain
     * startForeground is used. Id 1 is shared with refreshForegroundNotification.
     */
    private fun startForegroundCompat() {
        ensureNotificationChannel()
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setContentTitle(getString(R.string.app_title))
        builder.setContentText(getString(R.string.action_start_service))
        builder.setSmallIcon(R.drawable.ic_stat_pending)
        builder.setContentIntent(contentIntent.value)
        builder.setPriority(2)
        val notification = builder.build()
        val sdkInt = Build.VERSION.SDK_INT
        Log.d("K2Startup", "CoreService startForeground begin api=$sdkInt")
        if (sdkInt >= 34) {
            try {
                if (
                    ContextCompat.checkSelfPermission(
                        this,
                        "android.permission.FOREGROUND_SERVICE_SPECIAL_USE",
                    ) ==
                    0
                ) {
                    ForegroundCompat.start(this, notification)
                    return
                }
                startForeground(1, notification)
            } catch (_: SecurityException) {
                startForeground(1, notification)
            }
        } else {
            startForeground(1, notification)
        }
    }

    // Returns false and stops the service when the foreground start fails.
    private fun enterForeground(source: String): Boolean {
        if (entryElapsedMs == 0L) {
            entryElapsedMs = SystemClock.elapsedRealtime()
        }
        return try {
            startForegroundCompat()
            foregroundStarted = true
            // The plain start notification replaced any earlier one. Clearing the key makes the
            // next refresh post the full notification with actions.
            lastNotification = null
            if (slotHost == null) {
                // A slot host failure is logged only and does not fail foreground entry.
                try {
                    registerSlotChannel()
                } catch (e1: Throwable) {
                    Log.e(
                        "K2Startup",
                        "CoreService slot host could not be attached",
                        e1,
                    )
                }
            }
            Log.d(
                "K2Startup",
                "CoreService startForeground success source=$source sinceEntryMs=${SystemClock.elapsedRealtime() - entryElapsedMs}",
            )
            true
        } catch (e1: Exception) {
            // foregroundFailed is never reset, so every later start command returns NOT_STICKY.
            foregroundFailed = true
            foregroundStarted = false
            Log.e(
                "K2Startup",
                "CoreService startForeground failed source=$source sinceEntryMs=${SystemClock.elapsedRealtime() - entryElapsedMs}",
                e1,
            )
            Logger2.error("CoreService failed to enter foreground from $source", e1)
            stopSelf()
            false
        }
    }

    /**
     * Returns true when the notification was posted or is unchanged. Returns false when not in
     * foreground, when there is no manager, or when notify throws. The key comes from the given
     * context's strings, so a language change produces a new key and a repost.
     */
    private fun refreshForegroundNotification(service: ContextWrapper, force: Boolean): Boolean {
        if (foregroundStarted) {
            val key = ForegroundNotificationKey(
                service.getString(R.string.app_title),
                service.getString(R.string.action_start_service),
                service.getString(R.string.config_lock),
                service.getString(R.string.config_restore),
            )
            if (!force && key == lastNotification) {
                Log.d(
                    "K2Startup",
                    "CoreService foreground notification unchanged, skip notify",
                )
                return true
            }
            try {
                val manager = getSystemService(NotificationManager::class.java)
                if (manager != null) {
                    val tPost = SystemClock.elapsedRealtime()
                    // The same id 1 as startForeground, so this replaces the foreground
                    // notification.
                    manager.notify(1, buildNotification(key))
                    lastNotification = key
                    lastNotifyElapsedMs = SystemClock.elapsedRealtime()
                    Logger2.info("CoreService foreground notification posted in ${lastNotifyElapsedMs - tPost}ms")
                    return true
                }
            } catch (e1: Exception) {
                Logger2.error("CoreService failed to refresh foreground notification", e1)
            }
        }
        return false
    }

    /**
     * Slot hint: a peer left the notification slot, so the plain start notification goes back up
     * under id 1 while in the foreground. Clearing the key makes the next refresh add the actions.
     */
    fun postSlotHint(reason: String): Boolean {
        if (!foregroundStarted) return false
        val hintContext: ContextWrapper = if (::context.isInitialized) context else this
        return try {
            val manager = getSystemService(NotificationManager::class.java) ?: return false
            manager.notify(1, buildStartNotification(this, hintContext))
            lastNotification = null
            Log.d("K2Startup", "CoreService slot hint posted reason=$reason")
            true
        } catch (e1: Exception) {
            Logger2.error("CoreService failed to post the session-ended hint", e1)
            false
        }
    }

    private fun ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= 26 && !channelCreated) {
            Log.d("K2Startup", "CoreService channel create begin")
            NotificationChannelHelper.prepare()
            val channel = NotificationChannelHelper.createChannel(channelId)
            NotificationChannelHelper.configure(channel)
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
            channelCreated = true
            Log.d("K2Startup", "CoreService channel create end")
        }
    }

    /**
     * The receiver is registered on the application context, and onDestroy unregisters it there.
     * If registration fails, the receiver stays null and SLOT_READY is not sent.
     */
    private fun registerSlotChannel() {
        val applicationContext = applicationContext
        val sliceScheme = AdDismissCallback(this, 29)
        val h = SlotCoordinator(
            applicationContext,
            sliceScheme,
        )
        slotHost = h
        if (h.receiver == null) {
            val filter = IntentFilter()
            filter.addAction("com.daldevan.master.notify.SLOT_QUERY")
            filter.addAction("com.daldevan.master.notify.SLOT_YIELD")
            filter.addAction("com.daldevan.master.notify.SLOT_RESUME")
            filter.addAction("com.daldevan.master.notify.SLOT_HINT")
            filter.addAction("com.daldevan.master.notify.SLOT_RESTORE")
            val d = SlotReceiver(h)
            try {
                ContextCompat.registerReceiver(applicationContext, d, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
                h.receiver = d
            } catch (unwound: Throwable) {
                Log.e("K2Startup", "slot channel registration failed", unwound)
                return
            }
            // Sent only after the receiver is registered, so replies can be received.
            h.send(Intent("com.daldevan.master.notify.SLOT_READY").putExtra("slot_core_instance", h.coreInstance))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.info("Service destroyed.")
        foregroundStarted = false
        running = false

        // The receiver is cleared and pending handler work removed before unregistering, so no
        // slot work runs after destroy.
        slotHost?.let {
            val r = it.receiver
            if (r != null) {
                it.receiver = null
                it.handler.removeCallbacksAndMessages(null)
                try {
                    it.context.unregisterReceiver(r)
                } catch (e1: Throwable) {
                    Log.w("K2Startup", "slot channel unregistration failed", e1)
                }
            }
        }
        slotHost = null

        FloatManager.Companion.instance.telemetry().record("service_destroy")

        NettyClient.disconnect()
        setConnected(false)

        SceneState.sceneCache.remove(SceneSyncCallback(this, 2))
        SceneState.pendingCallbacks.remove(SceneSyncCallback(this, 3))
        // Unregistering a receiver that was never registered throws, for example after onCreate
        // returned early. Catching it lets the rest of the cleanup run.
        try {
            unregisterReceiver(configReceiver)
        } catch (e: Exception) {
            Logger2.error("CoreService failed to unregister receiver", e)
        }

        try {
            unregisterReceiver(clearKeyReceiver)
        } catch (e: Exception) {
            Logger2.error("CoreService failed to unregister receiver", e)
        }

        try {
            unregisterReceiver(vipReceiver)
        } catch (e: Exception) {
            Logger2.error("CoreService failed to unregister receiver", e)
        }
        try {
            contentResolver.unregisterContentObserver(displayObserver)
        } catch (e: Exception) {
            Logger2.error("Failed to unregister displaySettingsObserver", e)
        }
        val applicationContext = applicationContext
        val sessionObserver = SessionStore.contentObserver
        if (sessionObserver != null) {
            applicationContext.applicationContext.contentResolver.unregisterContentObserver(sessionObserver)
            SessionStore.contentObserver = null
        }
        // Cancels sessionLauncher work and anything else in scope.
        scope.cancel()
    }

    private fun buildNotification(s1: ForegroundNotificationKey): Notification {
        ensureNotificationChannel()
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setContentTitle(s1.title)
        builder.setContentText(s1.text)
        builder.setSmallIcon(R.drawable.ic_stat_pending)
        builder.setContentIntent(contentIntent.value)
        builder.addAction(R.drawable.ic_stat_cancel, s1.exitAction, firstActionIntent.value)
        builder.addAction(R.drawable.ic_stat_restart, s1.restartAction, secondActionIntent.value)
        builder.setPriority(2)
        return builder.build()
    }

    // Waits in slices so a stop or a reset request ends the wait early.
    suspend fun waitBeforeRetry(totalMs: Long) {
        var p1 = 0L
        while (p1 < totalMs && running && !connectResetRequested) {
            val sliceMs = minOf(5000L, totalMs - p1)
            delay(sliceMs)
            p1 += sliceMs
        }
    }

    private fun dispatchReconnect(
        language: String? = null,
        force: Boolean = false,
        action: ActionCallback? = null,
    ) {
        // Plain refresh requests are coalesced while one is still running.
        val coalesce = language == null && !force && action == null
        // Plain refreshes are coalesced. Language or forced requests always run.
        sessionLauncher.launch(coalesce) {
            // Falls back to the default display 0 before any display has been bound.
            attachToDisplay(lastDisplayId ?: 0, language, force)
        }
    }

    /**
     * Rebuilds only when forced or the display changes. A missing display falls back to display 0,
     * and lastDisplayId records the display actually used. Example: a request for 3 with no
     * display 3 binds 0, so the next unforced request for 3 rebuilds again.
     */
    private fun attachToDisplay(displayId: Int, language: String?, force: Boolean) {
        if (force || lastDisplayId != displayId) {
            val displayManager =
                getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            var display = displayManager.getDisplay(displayId)
            if (display == null) {
                display = displayManager.getDisplay(0)
            }
            if (display != null) {
                val displayContext = createDisplayContext(display)
                val c_ = ContextHelper.wrapLanguage(displayContext, language)
                context = ContextThemeWrapper(c_, R.style.StyleK2)
                FloatManager.Companion.instance.bindContext(context)
                CursorManager.Companion.instance.bindContext2(context)
                lastDisplayId = display.displayId
                val themedContext = context
                if (foregroundStarted) {
                    val h = slotHost
                    if (h != null) {
                        val slotState = h.slotState
                        slotState.refresh(SystemClock.elapsedRealtime())
                        if (slotState.yieldedSlot != null) {
                            Log.d("K2Startup", "CoreService foreground notification skipped: slot yielded")
                            return
                        }
                    }
                    refreshForegroundNotification(themedContext, false)
                }
            }
        }
    }

    /**
     * LiveData is updated on every call, and postValue makes this usable from the IO loop. The
     * broadcast goes out only on a change, and setPackage limits it to this app.
     */
    private fun setConnected(connected: Boolean) {
        LiveDataHolder.instance.initialized = connected
        LiveDataHolder.instance.dataOne.postValue(connected)
        if (lastConnected == connected) return
        lastConnected = connected
        val intent = Intent("com.daldevan.master.action.CONNECTION_STATUS")
        intent.setPackage(packageName)
        intent.putExtra("extra_connected", connected)
        sendBroadcast(intent)
    }
}
