package app.core

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The install's identity sent with every backend call inside the device description (see
 * SessionStore.deviceInfoToJson). StartupTask's identity job fills both ids; they stay null until
 * it has run.
 */
object SessionIds {
    /** Digest of the installed APK. */
    @JvmField @Volatile var sessionId: String? = null
    /** SHA-256 of the app's signing certificate. */
    @JvmField @Volatile var installId: String? = null
    /** Set by the first caller that starts the identity job, so it runs once per process. */
    @JvmField val initialized = AtomicBoolean(false)
}
