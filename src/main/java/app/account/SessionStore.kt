package app.account

import app.core.VipStatusStore as MembershipWriter
import app.core.PeriodicRefresher
import app.core.SessionIds
import ads.manager.AdManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import androidx.core.content.edit
import codec.JsonCodec
import com.daldevan.master.K2App
import com.daldevan.master.models.data.DeviceInfo
import com.daldevan.master.models.data.InitData
import com.daldevan.master.models.data.Membership
import com.daldevan.master.models.data.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger2
import observer.SessionObserver
import app.provider.ProviderUris.VIP_STATUS_URI
import settings.AppSettings
import app.account.SessionProcess as SyncManager
import app.startup.StartupTask
import app.entitlement.EntitlementRenewal
import app.entitlement.IdentityRefreshTask
import app.entitlement.StateGate
import app.entitlement.TicketMeta
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * Session state cached in memory, backed by the "userInfoPrefs" preferences and kept in step
 * across processes through the VIP_STATUS_URI provider.
 */
object SessionStore {
    @JvmField val gson = JsonCodec()
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    @JvmField var user: User? = null
    private var token: String? = null
    /**
     * The *RefreshAt and *FetchedAt stamps use elapsedRealtime for throttling; the *UpdatedAt
     * stamps come from the provider and order snapshots.
     */
    @Volatile
    @JvmField var membership: Membership? = null
    @Volatile
    @JvmField var membershipUpdatedAt: Long = 0L
    @Volatile
    private var initData: InitData? = null
    @Volatile
    @JvmField var initDataUpdatedAt: Long = 0L
    @Volatile
    @JvmField var initFetchedAt: Long = 0L
    @Volatile
    @JvmField var membershipLoaded: Boolean = false
    @Volatile
    private var membershipRefreshAt: Long = 0L
    @JvmField var contentObserver: SessionObserver? = null
    @JvmField var deviceInfo: DeviceInfo? = null

    fun applyInitData(data: InitData) {
        initData = data
        // Process the external list in the background
        data.externals?.let { list ->
            GlobalScope.launch {
                updateExternals(list)
            }
        }
        EventDispatcher.getInstance().initData.value = data
    }

    @JvmStatic
    fun clearSession(context: Context) {
        user = null
        token = null
        membership = null
        // Marked loaded so getMembership does not reread the old "membershipInfo" preference after
        // logout.
        membershipLoaded = true
        // Zero lets the next cross-process check in getMembership refresh at once.
        membershipRefreshAt = 0L
        context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE).edit {
            putString("token", null)
            putString("userInfo", null)
        }
        try {
            val bundle = context.applicationContext.contentResolver.call(VIP_STATUS_URI, "clear_membership", null, null)
            // Later snapshots older than this stamp are rejected by refreshMembership; a failed
            // call resets it to 0, so any snapshot is accepted.
            membershipUpdatedAt = bundle?.getLong("membership_updated_at", 0L) ?: 0L
        } catch (_: Throwable) {
            membershipUpdatedAt = 0L
        }
        EventDispatcher.getInstance().token.value = null
        EventDispatcher.getInstance().user.value = null
        EventDispatcher.getInstance().setMembership(null)
        updateAdsEnabled(context, null)
    }

    fun getToken(app: K2App?): String? {
        // A missing stored token leaves the cache null, so preferences are read again on every
        // call.
        if (token == null && app != null) {
            token = app.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
                .getString("token", null)
            EventDispatcher.getInstance().token.value = token
        }
        return token
    }

    fun getUser(ctx: Context?): User? {
        if (user == null && ctx != null) {
            val json = ctx.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
                .getString("userInfo", null)
            user = json?.let { gson.fromJson(User::class.java, it) }
            EventDispatcher.getInstance().user.value = user
        }
        return user
    }

    @JvmStatic
    fun isLoggedIn(ctx: Context): Boolean = getUser(ctx) != null

    @JvmStatic
    fun isPrivacyAgreed(ctx: Context): Boolean {
        return ctx.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
            .getBoolean("privacyAgreed", false)
    }

    @JvmStatic
    fun isVipActive(ctx: Context): Boolean {
        return isMembershipActive(getMembership(ctx))
    }

    fun isMembershipActive(membership: Membership?): Boolean {
        if (membership == null || !membership.isVip) return false
        // vipExpireDate is in seconds; 0 or less means no expiry. Example: 1000 becomes 1,000,000
        // ms before comparing with the clock.
        return membership.vipExpireDate <= 0L || membership.vipExpireDate * 1000L > System.currentTimeMillis()
    }

    @JvmStatic
    fun shouldShowAds(context: Context, membership: Membership?): Boolean {
        // With no membership, being logged in alone is enough to hide ads.
        val isVipUser = if (membership != null) isMembershipActive(membership) else isLoggedIn(context)
        return !isVipUser
    }

    @JvmStatic
    fun getMembership(ctx: Context?): Membership? {
        if (ctx == null) return membership

        // Preferences are read only once; clearSession and the save methods also set the loaded
        // flag.
        if (!membershipLoaded) {
            membership = ctx.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
                .getString("membershipInfo", null)
                ?.let { gson.fromJson(Membership::class.java, it) }
            membershipUpdatedAt = ctx.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
                .getLong("membershipUpdatedAt", 0L)
            membershipLoaded = true
            membership?.let { EventDispatcher.getInstance().setMembership(it) }
        }

        registerObserver(ctx)

        // membershipLoaded is always true here, so a refresh depends only on cross-process sync
        // and at least 3000 ms since the last one.
        val shouldRefresh = !membershipLoaded ||
                (SyncManager.needsCrossProcessSync(ctx) &&
                        SystemClock.elapsedRealtime() - membershipRefreshAt >= 3000L)
        if (shouldRefresh) {
            // Stamped before posting, so calls within 3 s queue no more tasks; this call still
            // returns the cached value.
            membershipRefreshAt = SystemClock.elapsedRealtime()
            val appCtx = ctx.applicationContext
            mainHandler.post(StartupTask(appCtx, 2))
        }

        return membership
    }

    @JvmStatic
    fun getDeviceInfo(context: Context): DeviceInfo {
        // 后台线程异步构建身份标识
        if (!SessionIds.initialized.get()) {
            val appCtx = context.applicationContext ?: context
            if (!AppSettings.isRestrictedMode(appCtx) || isPrivacyAgreed(appCtx)) {
                if (SessionIds.initialized.compareAndSet(false, true)) {
                    Thread(StartupTask(appCtx, 8), "BuildIdentity").apply {
                        priority = Thread.MIN_PRIORITY
                    }.start()
                }
            }
        }
        // 懒加载构建DeviceInfo
        if (deviceInfo == null) {
            // Built from the first context passed and cached; later calls reuse it.
            deviceInfo = AppSettings.buildDeviceInfo(context)
            EventDispatcher.getInstance().deviceInfo.value = deviceInfo!!
        }
        return deviceInfo!!
    }

    @JvmStatic
    @JvmOverloads
    fun saveLogin(context: Context, user: User, token: String, membership: Membership, entitlement: String? = null) {
        val oldMembership = this.membership
        this.user = user
        this.token = token
        this.membership = membership
        membershipLoaded = true
        context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE).edit {
            putString("token", token)
            putString("userInfo", gson.toJson(user))
        }
        EventDispatcher.getInstance().token.value = token
        EventDispatcher.getInstance().user.value = user
        membershipUpdatedAt = MembershipWriter.saveMembership(context, membership)
        membershipRefreshAt = SystemClock.elapsedRealtime()
        EventDispatcher.getInstance().setMembership(membership)
        updateAdsEnabled(context, membership)
        // The periodic refresher restarts only when membership is first set or changes.
        if (oldMembership == null || oldMembership != membership) {
            PeriodicRefresher.start(context)
        }
        // The backend's ticket goes to the provider, whose broadcast hands it to the engine.
        if (!entitlement.isNullOrBlank()) MembershipWriter.setEntitlement(context, entitlement)
    }

    @JvmStatic
    fun saveMembership(context: Context, membership: Membership) {
        val oldMembership = this.membership
        this.membership = membership
        membershipLoaded = true
        membershipUpdatedAt = MembershipWriter.saveMembership(context, membership)
        membershipRefreshAt = SystemClock.elapsedRealtime()
        EventDispatcher.getInstance().setMembership(membership)
        updateAdsEnabled(context, membership)
        if (oldMembership == null || oldMembership != membership) {
            PeriodicRefresher.start(context)
        }
    }

    @JvmStatic
    fun getInitData(ctx: Context?): InitData {
        if (ctx != null) {
            // Null initData always refreshes; otherwise only on cross-process sync, and at most
            // every 5000 ms.
            val shouldRefresh = initData == null ||
                    (SyncManager.needsCrossProcessSync(ctx) &&
                            SystemClock.elapsedRealtime() - initFetchedAt >= 5000L)
            if (shouldRefresh) {
                if (SyncManager.isMainProcess(ctx)) {
                    refreshInitData(ctx)
                } else {
                    // Other processes stamp now and defer the work to the main looper, so they
                    // return the current cached value.
                    initFetchedAt = SystemClock.elapsedRealtime()
                    val appCtx = ctx.applicationContext
                    mainHandler.post(StartupTask(appCtx, 1))
                }
            }
        }
        // Never returns null; a default InitData stands in until data arrives.
        return initData ?: InitData()
    }

    fun deviceInfoToJson(info: DeviceInfo): String {
        // 注入 sessionId 与 installId
        return JsonCodec().toJson(info.copy(sessionId = SessionIds.sessionId, installId = SessionIds.installId))
    }

    @JvmStatic
    fun refreshInitData(context: Context) {
        val bundle = try {
            context.applicationContext.contentResolver
                .call(VIP_STATUS_URI, "get_init_data", null, null)
        } catch (_: Throwable) {
            null
        }
        val jsonText = bundle?.getString("init_data_json")
        val updatedAt = bundle?.getLong("init_data_updated_at", 0L) ?: 0L
        val data = jsonText?.let { MembershipWriter.gson.fromJson(InitData::class.java, it) }
        // Stamped even when the provider call fails, so failures are throttled too.
        initFetchedAt = SystemClock.elapsedRealtime()
        if (data != null) {
            // Applied when either the provider stamp or the content differs.
            if (updatedAt != initDataUpdatedAt || data != initData) {
                initDataUpdatedAt = updatedAt
                applyInitData(data)
            }
        } else if (initData == null) {
            // With nothing cached, a default is applied once so observers still get a value.
            applyInitData(InitData())
        }
    }

    @JvmStatic
    fun refreshMembership(context: Context) {
        val snapshot = runCatching {
            context.applicationContext.contentResolver.call(VIP_STATUS_URI, "get_membership", null, null)
        }.onFailure {
            Logger2.error("VipStatusStore.getSnapshot failed", it)
        }.getOrNull()
        val hasSnapshot = snapshot != null
        val membershipJson = snapshot?.getString("membership_json")
        val storedUpdatedAt = snapshot?.getLong("membership_updated_at", 0L) ?: 0L
        val storedMembership = membershipJson?.let {
            MembershipWriter.gson.fromJson(Membership::class.java, it)
        }
        membershipRefreshAt = SystemClock.elapsedRealtime()
        // Example: local stamp 200 rejects a snapshot at 150; a snapshot at 200 with equal
        // membership changes nothing. A newer snapshot without membership_json clears membership.
        if (hasSnapshot && storedUpdatedAt >= membershipUpdatedAt &&
            (storedUpdatedAt != membershipUpdatedAt || storedMembership != membership)
        ) {
            membershipUpdatedAt = storedUpdatedAt
            membership = storedMembership
            membershipLoaded = true
            EventDispatcher.getInstance().setMembership(membership)
            updateAdsEnabled(context, membership)
        }
    }

    fun registerObserver(context: Context) {
        // Registers only once per process; the field is never reset.
        if (contentObserver != null) return
        val appCtx = context.applicationContext
        val observer = SessionObserver(appCtx, mainHandler, 4)
        contentObserver = observer
        appCtx.applicationContext.contentResolver.registerContentObserver(
            VIP_STATUS_URI,
            false,
            observer
        )
        // Posts a sync once on registration, so changes made before the observer existed are also
        // picked up.
        mainHandler.post(StartupTask(appCtx, 3))
    }

    fun setStep2XiaomiFlag(ctx: Context, enabled: Boolean) {
        ctx.getSharedPreferences("Basic", Context.MODE_PRIVATE).edit().putBoolean("step2_xiaomi", enabled).apply()
    }

    fun updateAdsEnabled(context: Context, membership: Membership?) {
        // Only the main process touches ads; ads need a non-VIP user, global config enabled, and
        // no restricted mode.
        if (SyncManager.isMainProcess(context) && AdManager.instance != null) {
            val showAds = shouldShowAds(context, membership)
            val manager = AdManager.instance
            if (manager == null) {
                Logger2.warn("AdManager.enableAds ignored: manager is not initialized")
                return
            }
            val restricted = AppSettings.isRestrictedMode(manager.context)
            // Ads stay off unless the global config enables them outside restricted mode
            manager.adsEnabled = showAds && AdManager.globalConfig.isEnable && !restricted
        }
    }

    // Names other callers use for the members above, and the start screens' flags.

    /** The signed-in user held in memory; null before getUser has read the preferences. */
    val currentUser: User? get() = user

    /** Whether the app may talk to the backend yet: outside restricted mode, or once privacy is agreed. */
    @JvmStatic
    fun hasSession(ctx: Context): Boolean = !AppSettings.isRestrictedMode(ctx) || isPrivacyAgreed(ctx)

    @JvmStatic
    fun setPrivacyAgreed(ctx: Context, agreed: Boolean) {
        ctx.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE).edit { putBoolean("privacyAgreed", agreed) }
    }

    @JvmStatic
    fun isNonVip(context: Context, membership: Membership?): Boolean = shouldShowAds(context, membership)

    @JvmStatic
    fun updateMembership(context: Context, membership: Membership) = saveMembership(context, membership)

    @JvmStatic
    fun isActivated(ctx: Context): Boolean = isVipActive(ctx)

    @JvmStatic
    fun hasActiveVip(ctx: Context): Boolean = isVipActive(ctx)

    @JvmStatic
    fun getCheckConfig(ctx: Context?): InitData = getInitData(ctx)

    @JvmStatic
    fun getSavedInitData(ctx: Context?): InitData = getInitData(ctx)

    /** Hands init data fetched from the backend to the provider (for the other process) and applies it here. */
    @JvmStatic
    fun pushInitData(context: Context, data: InitData) {
        val extras = android.os.Bundle().apply { putString("init_data_json", gson.toJson(data)) }
        val reply = runCatching {
            context.applicationContext.contentResolver.call(VIP_STATUS_URI, "set_init_data", null, extras)
        }.getOrNull()
        initDataUpdatedAt = reply?.getLong("init_data_updated_at", 0L) ?: 0L
        initFetchedAt = SystemClock.elapsedRealtime()
        applyInitData(data)
    }

    @JvmStatic
    fun isMappingDownloaded(ctx: Context): Boolean =
        ctx.getSharedPreferences("Basic", Context.MODE_PRIVATE).getBoolean("mapping_downloaded", false)

    @JvmStatic
    fun setMappingDownloaded(ctx: Context, downloaded: Boolean) {
        ctx.getSharedPreferences("Basic", Context.MODE_PRIVATE).edit { putBoolean("mapping_downloaded", downloaded) }
    }

    /** True once a share code has been used on this device; the home screen then lists the usages. */
    @JvmStatic
    fun isUseShareCode(ctx: Context): Boolean =
        ctx.getSharedPreferences("Basic", Context.MODE_PRIVATE).getBoolean("use_share_code", false)

    @JvmStatic
    fun setUseShareCode(ctx: Context, used: Boolean) {
        ctx.getSharedPreferences("Basic", Context.MODE_PRIVATE).edit { putBoolean("use_share_code", used) }
    }

    @JvmStatic
    fun setUserHasDoneGuide(ctx: Context, done: Boolean) {
        ctx.getSharedPreferences("Basic", Context.MODE_PRIVATE).edit { putBoolean("user_has_done_guide", done) }
    }

    // Entitlement ticket cached from the provider, and the shell identity the engine reports
    // (the broadcast bridge reads and writes these).

    /** Guards entitlementCache and entitlementUpdatedAt. */
    @JvmField val ticketLock = Any()
    /**
     * Provider stamp of entitlementCache, guarded by ticketLock. An older provider reply never
     * replaces the cache.
     */
    @Volatile
    @JvmField var entitlementUpdatedAt: Long = 0L
    @Volatile
    @JvmField var entitlementCache: String? = null
    @Volatile
    @JvmField var shellDeviceId: String? = null
    @Volatile
    @JvmField var shellSbhToken: String? = null
    @Volatile
    @JvmField var shellIdentityUpdatedAt: Long = 0L
    /**
     * Set after the first restoreShellIdentity pass, even when that pass kept the newer in-memory
     * values, so preferences are read at most once.
     */
    @Volatile
    @JvmField var shellIdentityLoaded: Boolean = false
    /** elapsedRealtime of the last identity-triggered refresh, for the bridge's 30 s throttle. */
    @Volatile
    @JvmField var syncedAt: Long = 0L

    /** Read the shell identity cache from SharedPreferences once. */
    @JvmStatic
    fun restoreShellIdentity(context: Context) {
        if (shellIdentityLoaded) return
        if (!SyncManager.isMainProcess(context) || !hasSession(context)) return
        val prefs = context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
        val updatedAt = prefs.getLong("shellIdentityUpdatedAt", 0L)
        // A stored stamp older than the in-memory one means memory already holds newer identity,
        // so preferences are not read.
        if (updatedAt < shellIdentityUpdatedAt) {
            shellIdentityLoaded = true
            return
        }
        shellDeviceId = prefs.getString("shellDev", null)
        // The APK digest is the stamp the SBH token was saved under.
        val stamp = SessionIds.sessionId
        val cachedStamp = prefs.getString("shellSbhApkStamp", null)
        // The cached SBH token is kept only when the current APK stamp is non-null and equals the
        // stamp saved with it. Otherwise the token is dropped and must be fetched again.
        shellSbhToken = if (stamp != null && cachedStamp == stamp) prefs.getString("shellSbh", null) else null
        shellIdentityUpdatedAt = updatedAt
        shellIdentityLoaded = true
    }

    /**
     * Store the engine's shell identity through the provider (the bridge's coreHello); only
     * non-empty values are sent, and the provider's SHELL_IDENTITY_READY broadcast updates the
     * fields above. Returns the provider's stamp, 0 when the call failed.
     */
    @JvmStatic
    fun setShellIdentity(context: Context, dev: String?, sbh: String?): Long {
        val extras = android.os.Bundle().apply {
            if (!dev.isNullOrEmpty()) putString("shell_dev", dev)
            if (!sbh.isNullOrEmpty()) putString("shell_sbh", sbh)
        }
        return runCatching {
            context.applicationContext.contentResolver.call(VIP_STATUS_URI, "set_shell_identity", null, extras)
        }.onFailure { Logger2.error("VipStatusStore.setShellIdentity failed", it) }
            .getOrNull()?.getLong("shell_updated_at", 0L) ?: 0L
    }

    /** The entitlement ticket from the provider; on failure or an older stamp the cached one. */
    @JvmStatic
    fun getEntitlement(context: Context): String? {
        val result = runCatching {
            context.applicationContext.contentResolver.call(VIP_STATUS_URI, "get_entitlement", null, null)
        }.onFailure { Logger2.error("VipStatusStore.getEntitlement failed", it) }.getOrNull()
        val updatedAt = result?.getLong("entitlement_updated_at", 0L) ?: 0L
        return synchronized(ticketLock) {
            if (result != null && updatedAt >= entitlementUpdatedAt) {
                entitlementUpdatedAt = updatedAt
                // An empty ticket string is stored as null.
                entitlementCache = result.getString("entitlement_ticket")?.takeIf(String::isNotEmpty)
            }
            entitlementCache
        }
    }

    /** Lock, generation and session keys of the shell identity refresh; IdentityRefreshTask ends each run. */
    @JvmField val refreshGate = StateGate()

    /**
     * Joins the shell device id and the SBH token with "|". When both are empty the key is just
     * "|", which requestShellIdentity treats as "nothing to send".
     */
    private fun buildSessionKey(): String = "${shellDeviceId.orEmpty()}|${shellSbhToken.orEmpty()}"

    /** Refresh the init data for the current shell identity unless this stamp and session were done. */
    @JvmStatic
    fun requestShellIdentity(context: Context) {
        val sessionKey = buildSessionKey()
        if (sessionKey == "|") return
        // Unforced, so refreshShellIdentity skips when nothing changed or only queues the session
        // while a refresh is running.
        refreshShellIdentity(context, false, SessionIds.sessionId, sessionKey)
    }

    @JvmStatic
    fun refreshShellIdentity(context: Context, force: Boolean, apkStamp: String?, sessionKey: String?) {
        val app = context.applicationContext ?: context
        if (!SyncManager.isMainProcess(app) || !hasSession(app)) return
        val stamp = apkStamp ?: SessionIds.sessionId
        val session = sessionKey ?: buildSessionKey()
        val generation =
            synchronized(refreshGate.lock) {
                // Forced calls skip both checks and always start a new generation.
                if (!force) {
                    if (stamp == refreshGate.apkStamp && session == refreshGate.sessionKey) return
                    if (refreshGate.active) {
                        // While a refresh is running, the newest differing session is queued
                        // instead of starting a parallel task.
                        if (session != refreshGate.pendingSessionKey) refreshGate.queuedSessionKey = session
                        return
                    }
                }
                refreshGate.generation += 1L
                refreshGate.active = true
                refreshGate.pendingSessionKey = session
                refreshGate.queuedSessionKey = null
                refreshGate.generation
            }
        GlobalScope.launch(Dispatchers.IO) { IdentityRefreshTask.run(app, generation, stamp, session) }
    }

    private const val REFRESH_TTL_MS = 60_000L
    @Volatile private var lastRefreshAt = 0L
    /** True while an entitlement refresh task runs, so a second caller cannot start another one. */
    @JvmField val refreshing = AtomicBoolean(false)
    /** Set when a forced refresh was requested while another one was running. */
    @JvmField val forceRefreshPending = AtomicBoolean(false)

    /** Start an entitlement refresh, at most once per minute unless forced. */
    @JvmStatic
    fun refreshEntitlement(context: Context, force: Boolean): Boolean {
        val app = context.applicationContext ?: context
        if (!SyncManager.isMainProcess(app) || !hasSession(app)) return false
        // Loads user and token from preferences before the login check below.
        getUser(app)
        val accessToken = getToken(app as? K2App)
        restoreShellIdentity(app)
        // A refresh needs both a shell device id and a signed-in user.
        if (shellDeviceId.isNullOrEmpty() || !isLoggedIn(app)) return false
        val elapsed = SystemClock.elapsedRealtime()
        // Unforced calls wait 60,000 ms between starts.
        if (!force && lastRefreshAt != 0L && elapsed - lastRefreshAt < REFRESH_TTL_MS) return false
        if (!refreshing.compareAndSet(false, true)) {
            // A forced request during a running refresh is recorded as pending and reported accepted.
            if (force) forceRefreshPending.set(true)
            return force
        }
        if (force) forceRefreshPending.set(false)
        // The throttle clock is set only when a task actually starts.
        lastRefreshAt = elapsed
        GlobalScope.launch(Dispatchers.IO) { EntitlementRenewal(app, accessToken).run() }
        return true
    }

    @JvmStatic
    fun parseEntitlement(ticket: String?): TicketMeta? {
        if (ticket == null || ticket.isBlank()) return null
        val parts = ticket.split('.')
        // The ticket must have exactly three dot-separated parts, with "v1" first and a non-empty
        // payload. The third part is not checked here.
        if (parts.size != 3 || parts[0] != "v1" || parts[1].isEmpty()) return null
        // Any Base64 or JSON failure yields null instead of throwing.
        return runCatching {
            val raw =
                Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            JSONObject(String(raw, StandardCharsets.UTF_8)).let {
                // Missing JSON fields take the given defaults. check defaults to true, and the
                // numeric fields default to 0.
                TicketMeta(
                    it.optLong("uid", 0L),
                    it.optString("dev", ""),
                    it.optLong("feat", 0L),
                    it.optBoolean("check", true),
                    it.optLong("iat", 0L),
                    it.optLong("exp", 0L),
                    it.optString("ec", "")
                )
            }
        }.getOrNull()
    }
}
