/*
 * Keeps the signed-in account, membership, startup data, entitlement ticket and device identity in
 * process memory, backed by the "userInfoPrefs" preferences and a content provider reached through
 * contentResolver.call. Reads check memory first, fall back to preferences, and post provider
 * refreshes to the main handler under elapsed-time throttles. Provider replies are applied only
 * when their update stamp is not older than the one already held. Every accepted change is pushed
 * into VipRepository state, and membership changes also recompute whether ads are enabled.
 * Identity and entitlement refreshes run on IO coroutines behind the privacy gate and the e_2.u
 * check, using an atomic flag for entitlement and a generation counter for identity. saveSession
 * and clearSession bracket a login, and getters given a null Context serve memory only.
 */
package app.entitlement

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Base64
import androidx.core.content.edit
import app.ads.AdManager
import app.core.ShellIdentity
import app.core.SyncScheduler
import app.core.VipStatusStore as CoreVipStatusStore
import com.google.gson.Gson as JsonEncoder
import logging.AppLog
import app.observer.DispatchObserver
import app.provider.ProviderUris
import app.util.AppUtils
import com.daldevan.master.models.data.DeviceInfo
import com.daldevan.master.models.data.InitData
import com.daldevan.master.models.data.Membership
import com.daldevan.master.models.data.User
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@OptIn(DelicateCoroutinesApi::class)
object VipStatusStore {
    /**
     * Built once by getDeviceInfo and then returned on every later call, since nothing shown
     * resets it.
     */
    private var cachedDeviceInfo: DeviceInfo? = null
    @Volatile private var currentUser: User? = null
    @Volatile private var currentMembership: Membership? = null
    /**
     * True once a membership read from preferences, a provider reply or a save has settled
     * currentMembership. A null membership then means "no membership" rather than "not read yet".
     */
    @Volatile private var membershipLoaded = false
    /**
     * Provider-side stamp of the held membership. refreshMembership drops any reply whose stamp is
     * lower, so older snapshots cannot overwrite newer ones.
     */
    @Volatile var membershipUpdatedAt = 0L
        private set
    /**
     * SystemClock.elapsedRealtime of the last membership fetch, used for the 3-second throttle in
     * getMembership.
     */
    @Volatile private var membershipFetchedAt = 0L
    private var contentObserver: DispatchObserver? = null
    private val gson = JsonEncoder()
    @Volatile var token: String? = null
        private set
    @Volatile var initData: InitData? = null
        private set
    @Volatile var initDataUpdatedAt: Long = 0L
        private set
    /**
     * Elapsed-time mark for the 5-second INIT throttle, kept apart from initDataUpdatedAt, which
     * is the provider's stamp.
     */
    @Volatile private var initDataFetchedAt: Long = 0L
    @Volatile private var shellDeviceId: String? = null
    @Volatile private var shellSbhToken: String? = null
    @Volatile private var shellIdentityUpdatedAt: Long = 0L
    /**
     * Set after the first restoreShellIdentity pass, even when that pass kept the newer in-memory
     * values, so preferences are read at most once.
     */
    @Volatile private var shellIdentityLoaded = false
    @Volatile var syncedAt: Long = 0L
        private set

    // Set once the privacy gate has passed.
    @Volatile private var privacyReady = false

    // Entitlement ticket and its parsed form.
    @Volatile private var entitlementTicket: String? = null
    /**
     * Parsed form of entitlementTicket. Both are written together under entitlementLock so readers
     * never pair a ticket with another ticket's fields.
     */
    @Volatile var entitlement: TicketMeta? = null
        private set

    // Entitlement ticket cached from the provider.
    @Volatile private var entitlementCache: String? = null
    /**
     * Provider stamp of entitlementCache, guarded by ticketLock. An older provider reply never
     * replaces the cache.
     */
    @Volatile private var entitlementUpdatedAt = 0L
    private val entitlementLock = Any()

    private const val REFRESH_TTL_MS = 60_000L
    @Volatile private var lastRefreshAt = 0L
    /**
     * True while an entitlement refresh task runs, so a second caller cannot start another one.
     */
    private val refreshing = AtomicBoolean(false)

    private val ticketLock = Any()
    /**
     * Created lazily on first use and bound to the main looper, so posted refreshes always run on
     * the main thread.
     */
    private val mainHandler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

    /** Save one login session to memory, SharedPreferences, and resolver. */
    fun saveSession(
        context: Context,
        user: User,
        accessToken: String,
        membership: Membership,
        entitlementTicket: String?,
        entitlementVerified: Boolean
    ) {
        // Captured before memory is overwritten so the change check below compares old against
        // new.
        val previous = currentMembership
        // Update memory first, then persist.
        currentUser = user
        token = accessToken
        currentMembership = membership
        membershipLoaded = true
        // With commit = false the edit is applied asynchronously. The in-memory fields set above
        // are what other readers see right away.
        context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE).edit(commit = false) {
            putString("token", accessToken)
            putString("userInfo", gson.toJson(user))
        }
        VipRepository.get().tokenState.update(accessToken)
        VipRepository.get().userState.update(user)
        // The stamp returned by the core store becomes the baseline, so a later provider reply
        // with an older stamp is ignored by refreshMembership.
        membershipUpdatedAt = CoreVipStatusStore.setMembership(context, membership)
        membershipFetchedAt = SystemClock.elapsedRealtime()
        VipRepository.get().publishMembership(membership)
        enableAds(context, membership)
        // Only a first membership or a different one starts the sync. Saving the same membership
        // again leaves the scheduler alone.
        if (previous == null || previous != membership) {
            // Trigger a sync when the membership changed.
            SyncScheduler.start(context)
        }
        // skipIfLoggedIn is false because currentUser was just set, so isLoggedIn would be true
        // and the ticket would be dropped. A verified ticket is forced past the 12-hour similarity
        // check.
        setEntitlement(context, entitlementTicket, force = entitlementVerified, skipIfLoggedIn = false)
    }

    /**
     * Writes the flag with apply, so the write happens asynchronously in the "Basic" preferences.
     */
    fun saveStep2XiaomiFlag(ctx: Context, needed: Boolean) {
        ctx.getSharedPreferences("Basic", Context.MODE_PRIVATE)
            .edit().putBoolean("step2_xiaomi", needed).apply()
    }

    /**
     * A null membership falls back to login state, so a signed-in user whose membership is not
     * known yet sees no ads. A non-null membership decides by isVipActive, so a membership with
     * isVip false returns true.
     */
    fun shouldShowAds(context: Context, membership: Membership?): Boolean {
        val vip = membership?.let(::isVipActive) ?: isLoggedIn(context)
        return !vip
    }

    fun enableAds(context: Context, membership: Membership?) {
        if (com.bumptech.glide.e_2.u(context) && AdManager.instance != null) {
            val showAds = shouldShowAds(context, membership)
            val manager = AdManager.instance
            if (manager == null) {
                AppLog.warn("AdManager.enableAds ignored: manager is not initialized")
                return
            }
            val consentRequired = AppUtils.needsPrivacyConsent(manager.context)
            // Ads run only when the user is not VIP, the global ad config is enabled and no
            // privacy consent is still pending.
            manager.adsEnabled = showAds && AdManager.globalConfig.isEnable && !consentRequired
        }
    }

    /** Load the cached entitlement ticket from SharedPreferences into memory. */
    fun restoreEntitlement(context: Context) {
        // An entitlement already in memory wins, so this only seeds memory on the first call after
        // start.
        if (entitlementTicket != null) return
        val raw =
            context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
                .getString("entitlementTicket", null)
                ?.takeIf { !it.isBlank() }
                ?: return
        entitlementTicket = raw
        entitlement = parseEntitlement(raw)
    }

    /** Store INIT data and apply its external list. */
    private fun applyInitData(data: InitData) {
        initData = data
        val externals = data.externals
        if (externals != null) {
            // Runs in a background coroutine, so configuration of the external list may finish
            // after initData is already visible.
            GlobalScope.launch { ExternalIntentInspector.configure(externals) }
        }
        VipRepository.get().initDataState.update(data)
    }

    /** Clear account state and Provider cache at logout. */
    fun clearSession(context: Context) {
        currentUser = null
        token = null
        currentMembership = null
        // Marked loaded, so getMembership will not refill the cleared membership from stale
        // preferences. The zero fetch time lets the next throttled check refresh at once.
        membershipLoaded = true
        membershipFetchedAt = 0L
        context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE).edit(commit = false) {
            putString("token", null)
            putString("userInfo", null)
        }
        val bundle = runCatching {
            context.applicationContext.contentResolver.call(ProviderUris.MEMBERSHIP, "clear_membership", null, null)
        }.getOrNull()
        // Takes the provider's stamp from the clear call when available, or 0 when the call
        // failed, so the next provider snapshot is judged against it.
        membershipUpdatedAt = bundle?.getLong("membership_updated_at", 0L) ?: 0L
        synchronized(entitlementLock) {
            entitlementTicket = null
            entitlement = null
        }
        CoreVipStatusStore.clearEntitlement(context)
        VipRepository.get().tokenState.update(null)
        VipRepository.get().userState.update(null)
        VipRepository.get().publishMembership(null)
        enableAds(context, null)
    }

    /**
     * Joins the shell device id and the SBH token with "|". When both are empty the key is just
     * "|", which requestShellIdentity treats as "nothing to send".
     */
    private fun buildSessionKey(): String = "${ShellIdentity.deviceId.orEmpty()}|${shellSbhToken.orEmpty()}"

    /** Serialize device info with the shell identity fields attached. */
    fun buildDeviceJson(info: DeviceInfo): String {
        // Empty identity strings become null so they are left out of the JSON. unlockMode is 1
        // only after the privacy gate has passed once.
        val copy =
            info.copy(
                uuid = ShellIdentity.deviceId,
                androidId = ShellIdentity.deviceName,
                deviceId = shellDeviceId?.takeIf { it.isNotEmpty() },
                sbhToken = shellSbhToken?.takeIf { it.isNotEmpty() },
                unlockMode = if (privacyReady) 1 else null
            )
        return gson.toJson(copy)
    }

    /** Read the shell identity cache from SharedPreferences once. */
    fun restoreShellIdentity(context: Context) {
        if (shellIdentityLoaded) return
        if (!com.bumptech.glide.e_2.u(context) || !updatePrivacyGate(context)) return
        val prefs = context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
        val updatedAt = prefs.getLong("shellIdentityUpdatedAt", 0L)
        // A stored stamp older than the in-memory one means memory already holds newer identity,
        // so preferences are not read.
        if (updatedAt < shellIdentityUpdatedAt) {
            shellIdentityLoaded = true
            return
        }
        shellDeviceId = prefs.getString("shellDev", null)
        val stamp = ShellIdentity.apkStamp(context)
        val cachedStamp = prefs.getString("shellSbhApkStamp", null)
        // The cached SBH token is kept only when the current APK stamp is non-null and equals the
        // stamp saved with it. Otherwise the token is dropped and must be fetched again.
        shellSbhToken = if (stamp != null && cachedStamp == stamp) prefs.getString("shellSbh", null) else null
        shellIdentityUpdatedAt = updatedAt
        shellIdentityLoaded = true
    }

    private fun registerObserver(context: Context) {
        // The observer and its first refresh happen once per process. Later calls return at once.
        if (contentObserver != null) return
        val observerContext = context.applicationContext
        val observer = DispatchObserver(observerContext, mainHandler, 4)
        contentObserver = observer
        // The false argument watches only the membership URI itself, not its descendants. The
        // posted refresh loads the provider's current state right after registration.
        observerContext.applicationContext.contentResolver.registerContentObserver(ProviderUris.MEMBERSHIP, false, observer)
        mainHandler.post { refreshMembership(observerContext) }
    }

    /** Return device info, starting the identity build once the privacy gate allows it. */
    fun getDeviceInfo(context: Context): DeviceInfo {
        val buildStarted = ShellIdentity.buildStarted
        if (!buildStarted.get()) {
            val appContext = context.applicationContext ?: context
            if ((!AppUtils.needsPrivacyConsent(appContext) || isPrivacyAgreed(appContext)) &&
                buildStarted.compareAndSet(false, true)
            ) {
                val thread = Thread({ ShellIdentity.build(appContext) }, "BuildIdentity")
                thread.priority = Thread.MIN_PRIORITY
                thread.start()
            }
        }
        // Runs on every call, but only its first allowed pass reads preferences.
        restoreShellIdentity(context)
        if (cachedDeviceInfo == null) {
            cachedDeviceInfo = AppUtils.buildDeviceInfo(context)
            VipRepository.get().deviceInfoState.update(cachedDeviceInfo!!)
        }
        return cachedDeviceInfo!!
    }

    /** Return startup INIT data, refreshing it from the provider when missing or stale. */
    fun getInitDataOrDefault(context: Context?): InitData {
        // Refreshes when nothing is held yet, or when e_2.r holds and at least 5000 ms have passed
        // since the last fetch. For example, a fetch at 10,000 ms and a call at 14,000 ms is
        // skipped, and a call at 15,000 ms refreshes.
        if (context != null &&
            (initData == null ||
                (com.bumptech.glide.e_2.r(context) && SystemClock.elapsedRealtime() - initDataFetchedAt >= 5000L))
        ) {
            if (com.bumptech.glide.e_2.u(context)) {
                // On this path the provider call runs on the caller's thread, so the return below
                // already reflects it.
                refreshInitData(context)
            } else {
                // The fetch time is stamped before posting, so calls made before the posted
                // refresh runs do not queue more refreshes.
                initDataFetchedAt = SystemClock.elapsedRealtime()
                val appContext = context.applicationContext
                mainHandler.post { refreshInitData(appContext) }
            }
        }
        // Never returns null. A default InitData stands in until real data arrives.
        return initData ?: InitData()
    }

    /** Return memory membership first; read Provider on memory miss. */
    fun getMembership(context: Context?): Membership? {
        // Without a Context only memory is used. Nothing is loaded and no refresh is scheduled.
        context ?: return currentMembership
        // Preference data is read only once. After that, memory and provider refreshes are the
        // only sources.
        if (!membershipLoaded) {
            currentMembership = context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
                .getString("membershipInfo", null)
                ?.let { gson.fromJson(Membership::class.java, it) }
            membershipUpdatedAt =
                context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
                    .getLong("membershipUpdatedAt", 0L)
            membershipLoaded = true
            // Only a non-null restored membership is published, so observers keep their prior
            // state when preferences held none.
            currentMembership?.let { VipRepository.get().publishMembership(it) }
        }
        registerObserver(context)
        // Refresh from the provider at most every 3 seconds.
        if (!membershipLoaded ||
            (com.bumptech.glide.e_2.r(context) && SystemClock.elapsedRealtime() - membershipFetchedAt >= 3000L)
        ) {
            // Stamped before posting, so repeated calls within 3000 ms post at most one refresh.
            membershipFetchedAt = SystemClock.elapsedRealtime()
            val appContext = context.applicationContext
            mainHandler.post { refreshMembership(appContext) }
        }
        return currentMembership
    }

    /** Return access Token from memory first, then SharedPreferences. */
    fun getToken(context: Context?): String? {
        if (token == null && context != null) {
            // Nothing is cached when preferences hold no token, so the preferences are read again
            // on every call until a token appears.
            token = context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
                .getString("token", null)
            VipRepository.get().tokenState.update(token)
        }
        return token
    }

    /** Return current user from memory first, then SharedPreferences. */
    fun getUser(context: Context?): User? {
        if (currentUser == null && context != null) {
            currentUser = context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
                .getString("userInfo", null)
                ?.let { gson.fromJson(User::class.java, it) }
            VipRepository.get().userState.update(currentUser)
        }
        return currentUser
    }

    /** Store a new entitlement ticket and forward it to the provider when it changed. */
    fun setEntitlement(
        context: Context,
        ticket: String?,
        force: Boolean = false,
        skipIfLoggedIn: Boolean = false
    ) {
        // Empty or blank tickets are ignored and never clear the current one. clearSession is the
        // only clearing path shown.
        if (!com.bumptech.glide.e_2.u(context)) return
        if (ticket == null || ticket.isBlank()) return
        if (skipIfLoggedIn && isLoggedIn(context)) return
        val parsed = parseEntitlement(ticket)
        val changed =
            synchronized(entitlementLock) {
                // Skip tickets that match the current one and differ only within 12 hours.
                restoreEntitlement(context)
                val oldRaw = entitlementTicket
                val old = entitlement
                val unchanged =
                    !force &&
                        !oldRaw.isNullOrBlank() &&
                        parsed != null &&
                        old != null &&
                        parsed.uid == old.uid &&
                        parsed.deviceId == old.deviceId &&
                        parsed.feature == old.feature &&
                        parsed.check == old.check &&
                        parsed.extra == old.extra &&
                        parsed.issuedAt - old.issuedAt < 12L * 60L * 60L &&
                        kotlin.math.abs(parsed.expiry - old.expiry) < 12L * 60L * 60L
                if (!unchanged) {
                entitlementTicket = ticket
                entitlement = parsed
                }
                !unchanged
            }
        // The provider is called outside entitlementLock, so a slow call does not block other
        // ticket readers.
        if (changed) {
            val app = context.applicationContext
            val extras =
                Bundle().apply {
                    putString("entitlement_ticket", ticket)
                    putBoolean("entitlement_force_broadcast", force)
                }
            val result = runCatching {
                app.contentResolver.call(ProviderUris.MEMBERSHIP, "set_entitlement", null, extras)
            }
            result.exceptionOrNull()?.let { AppLog.error("VipStatusStore.setEntitlement failed", it) }
            result.getOrNull()?.getLong("entitlement_updated_at", 0L)
        }
    }

    fun isPrivacyAgreed(ctx: Context): Boolean =
        ctx.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE)
            .getBoolean("privacyAgreed", false)

    fun updatePrivacyGate(context: Context): Boolean {
        // Ready when consent is not needed, or when it has been agreed. For example, needing
        // consent without agreement returns false.
        val ready = !(AppUtils.needsPrivacyConsent(context) && !isPrivacyAgreed(context))
        // privacyReady only ever becomes true here. A later false result does not reset it.
        if (ready) privacyReady = true
        return ready
    }

    /**
     * Uses getUser, so it can read preferences on a memory miss.
     */
    fun isLoggedIn(ctx: Context): Boolean = getUser(ctx) != null

    fun isVipActive(membership: Membership?): Boolean =
        if (membership == null || !membership.isVip) {
            false
        } else {
            // vipExpireDate is in seconds and is scaled to milliseconds. A value of 0 or less
            // means no expiry, so it counts as active. A value of 1,000 gives 1,000,000 ms, which
            // is in the past, so it counts as inactive.
            membership.vipExpireDate <= 0L || membership.vipExpireDate * 1000L > System.currentTimeMillis()
        }

    fun isVip(ctx: Context): Boolean = isVipActive(getMembership(ctx))

    /** Request a shell identity refresh when a source is given. */
    fun refreshIdentityIfNeeded(context: Context, source: String) {
        // An empty source means no request is sent. The value is not used beyond this check.
        if (source.isEmpty()) return
        val appContext = context.applicationContext ?: context
        if (!com.bumptech.glide.e_2.u(appContext) ||
            !updatePrivacyGate(appContext)
        ) {
            return
        }
        requestShellIdentity(appContext)
    }

    private fun parseEntitlement(ticket: String?): TicketMeta? {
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

    fun getEntitlement(context: Context): String? {
        val result =
            runCatching {
                context.applicationContext.contentResolver.call(ProviderUris.MEMBERSHIP, "get_entitlement", null, null)
            }.onFailure { AppLog.error("VipStatusStore.getEntitlement failed", it) }.getOrNull()
        // found separates a failed call (null bundle) from a reply that simply has no ticket.
        val found = result != null
        val raw = result?.getString("entitlement_ticket")
        val updatedAt =
            if (result != null) result.getLong("entitlement_updated_at", 0L) else 0L
        return synchronized(ticketLock) {
            // Only a reply whose stamp is not older than the cached one is accepted. On failure or
            // an older stamp, the last cached ticket is returned.
            if (found && updatedAt >= entitlementUpdatedAt) {
                entitlementUpdatedAt = updatedAt
                // An empty ticket string is stored as null.
                entitlementCache = raw?.takeIf(String::isNotEmpty)
            }
            entitlementCache
        }
    }

    private fun refreshShellIdentity(
        context: Context,
        force: Boolean = true,
        apkStamp: String? = null,
        sessionKey: String? = null
    ) {
        val app = context.applicationContext ?: context
        if (!com.bumptech.glide.e_2.u(app) ||
            !updatePrivacyGate(app)
        ) {
            return
        }
        val stamp = apkStamp ?: ShellIdentity.apkStamp(app)
        val session = sessionKey ?: buildSessionKey()
        val generation =
            synchronized(refreshGate.lock) {
                // Forced calls skip both checks and always start a new generation.
                if (!force) {
                    // Skips when the gate already holds this APK stamp and session key.
                    if (stamp == refreshGate.apkStamp && session == refreshGate.sessionKey) {
                        return
                    }
                    if (refreshGate.active) {
                        // Remember the newer session for after the running refresh.
                        if (session != refreshGate.pendingSessionKey) {
                            // While a refresh is running, the newest differing session is queued
                            // instead of starting a parallel task. A session equal to the running
                            // one is not queued.
                            refreshGate.queuedSessionKey = session
                        }
                        return
                    }
                }
                // Each start bumps the generation and passes it to the task, so the task can be
                // matched to the current request.
                refreshGate.generation += 1L
                refreshGate.active = true
                refreshGate.pendingSessionKey = session
                refreshGate.queuedSessionKey = null
                refreshGate.generation
            }
        GlobalScope.launch(Dispatchers.IO) { IdentityRefreshTask.run(app, generation, stamp, session) }
    }

    private fun refreshInitData(context: Context) {
        val app = context.applicationContext
        val bundle = runCatching { app.contentResolver.call(ProviderUris.MEMBERSHIP, "get_init_data", null, null) }.getOrNull()
        val json = bundle?.getString("init_data_json")
        val updatedAt = bundle?.getLong("init_data_updated_at", 0L) ?: 0L
        val parsed = json?.let { CoreVipStatusStore.gson.fromJson(InitData::class.java, it) }
        // Stamped on every attempt, successful or not, so a failing provider is retried only after
        // the 5-second throttle.
        initDataFetchedAt = SystemClock.elapsedRealtime()
        when {
            parsed != null -> {
                // New data is applied when either the provider stamp or the content differs from
                // what is held.
                if (updatedAt != initDataUpdatedAt || parsed != initData) {
                    initDataUpdatedAt = updatedAt
                    applyInitData(parsed)
                }
            }
            // With no usable reply and nothing held, a default InitData is installed so observers
            // receive a value.
            initData == null -> applyInitData(InitData())
        }
        initData ?: InitData()
    }

    private fun refreshMembership(context: Context) {
        val app = context.applicationContext
        val bundle = runCatching {
            app.contentResolver.call(ProviderUris.MEMBERSHIP, "get_membership", null, null)
        }.onFailure { AppLog.error("VipStatusStore.getSnapshot failed", it) }.getOrNull()
        val found = bundle != null
        val json = bundle?.getString("membership_json")
        val updatedAt = bundle?.getLong("membership_updated_at", 0L) ?: 0L
        val parsed = json?.let { CoreVipStatusStore.gson.fromJson(Membership::class.java, it) }
        membershipFetchedAt = SystemClock.elapsedRealtime()
        // Ignores failed calls, replies older than the held stamp, and same-stamp replies with
        // equal content. For example, if stamp 500 is held, a reply stamped 400 is dropped, and a
        // reply stamped 500 with a different membership is applied.
        if (!found || updatedAt < membershipUpdatedAt || (updatedAt == membershipUpdatedAt && parsed == currentMembership)) return
        membershipUpdatedAt = updatedAt
        // A found reply without membership_json sets the membership to null.
        currentMembership = parsed
        membershipLoaded = true
        VipRepository.get().publishMembership(currentMembership)
        enableAds(context, currentMembership)
    }

    /** Start an entitlement refresh, at most once per minute unless forced. */
    fun refreshEntitlement(context: Context, force: Boolean): Boolean {
        val app = context.applicationContext ?: context
        if (!com.bumptech.glide.e_2.u(app) ||
            !updatePrivacyGate(app)
        ) {
            return false
        }
        // Loads user and token from preferences before the login check below.
        getUser(app)
        getToken(app)
        restoreShellIdentity(app)
        // A refresh needs both a shell device id and a signed-in user.
        if (shellDeviceId.isNullOrEmpty() || !isLoggedIn(app)) {
            return false
        }
        val elapsed = SystemClock.elapsedRealtime()
        // Unforced calls wait 60,000 ms between starts. For example, a start at 100,000 ms blocks
        // unforced calls until 160,000 ms.
        if (!force && lastRefreshAt != 0L && elapsed - lastRefreshAt < REFRESH_TTL_MS) return false
        if (!refreshing.compareAndSet(false, true)) {
            // A forced request that arrives during a running refresh is recorded as pending, and
            // the return value true reports it as accepted.
            if (force) forceRefreshPending.set(true)
            return force
        }
        if (force) forceRefreshPending.set(false)
        // The throttle clock is set only when a task actually starts.
        lastRefreshAt = elapsed
        val accessToken = getToken(app)
        GlobalScope.launch(Dispatchers.IO) { EntitlementRefreshTask.run(app, accessToken) }
        return true
    }

    /** Set when a forced refresh was requested while another one was running. */
    private val forceRefreshPending = AtomicBoolean(false)
    /**
     * Holds the lock, generation, active flag and session keys that refreshShellIdentity reads and
     * updates under that lock.
     */
    private val refreshGate = StateGate()

    private fun requestShellIdentity(context: Context) {
        val apkStamp = ShellIdentity.apkStamp(context)
        val sessionKey = buildSessionKey()
        if (sessionKey == "|") {
            return
        }
        // Unforced, so refreshShellIdentity skips when nothing changed or only queues the session
        // while a refresh is running.
        refreshShellIdentity(context, false, apkStamp, sessionKey)
    }

    /** Update the membership cache after a verification result. */
    fun updateMembership(context: Context, membership: Membership) {
        // Same membership path as saveSession, without touching user, token or entitlement.
        val previous = currentMembership
        currentMembership = membership
        membershipLoaded = true
        membershipUpdatedAt = CoreVipStatusStore.setMembership(context, membership)
        membershipFetchedAt = SystemClock.elapsedRealtime()
        VipRepository.get().publishMembership(membership)
        enableAds(context, membership)
        if (previous == null || previous != membership) {
            SyncScheduler.start(context)
        }
    }
}
