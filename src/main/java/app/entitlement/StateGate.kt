package app.entitlement

/**
 * The lock, generation, running flag and session keys of the shell identity refresh. The store
 * reads and updates them under [lock] when it starts a refresh, and [IdentityRefreshTask] when it
 * ends one.
 */
class StateGate {
    @JvmField val lock = Any()
    @JvmField var generation = 0L
    @JvmField var active = false
    /** APK stamp and session key of the last refresh that succeeded. */
    @JvmField var apkStamp: String? = null
    @JvmField var sessionKey: String? = null
    /** Session key of the refresh now running, and the newest other one waiting for it. */
    @JvmField var pendingSessionKey: String? = null
    @JvmField var queuedSessionKey: String? = null
}
