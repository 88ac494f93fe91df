/*
 * The native way of hiding the floats from screen capture (live-stream mode, tier 2): the hidden
 * SurfaceControl.Transaction.setSkipScreenshot API of API 31+. Looks the method up once and
 * caches it, with the stage at which the lookup failed, and records per ROM build whether the
 * API exists ("live_stream_rom_cap_v1" = "hash|1|method" or "hash|0|reason"). Fields are read
 * and cleared by CoreService and LiveStreamController under this object's lock.
 */
package app.overlay2

import android.content.Context
import android.os.Build
import android.view.View
import app.prefs.PrefsStore
import logging.Logger2
import java.lang.reflect.Method

object LiveStreamCaptureExclusion {
    @JvmField
    val fallbackInstance: LiveStreamCaptureExclusion = this

    /** Hash of this ROM build that verification results are stored under. */
    @JvmField
    @Volatile
    var cachedCapKey: String? = null

    @JvmField
    @Volatile
    var romKey: String? = null

    @JvmField
    @Volatile
    var cachedRomKey: String? = null

    @JvmField
    var skipScreenshotMethod: Method? = null

    @JvmField
    var capabilityMethod: Method? = null

    @JvmField
    var capabilityTarget: Class<*>? = null

    /** Why the lookup failed, null when it has not failed. */
    @JvmField
    var capabilityState: CaptureStatus? = null

    /** Whether hidden-API access was granted to this process (needed to call the method). */
    @JvmField
    @Volatile
    var exemptionGranted = false

    /** "fingerprint|10041290|3".hashCode() in hex, cached for the process. */
    @JvmStatic
    fun romFingerprintHash(): String {
        cachedCapKey?.let { return it }
        val key = listOf(Build.FINGERPRINT, "10041290", "3").joinToString("|").hashCode().toString(16)
        cachedCapKey = key
        return key
    }

    /** The setSkipScreenshot method, or null (with capabilityState telling why). */
    @Synchronized
    fun findExclusionMethod(): Method? {
        skipScreenshotMethod?.let { return it }
        if (capabilityState != null) return null
        if (Build.VERSION.SDK_INT < 31) {
            capabilityState = CaptureStatus.API_CHECK
            return null
        }
        return try {
            val transaction = Class.forName("android.view.SurfaceControl\$Transaction")
            val method = transaction.getMethod(
                "setSkipScreenshot",
                Class.forName("android.view.SurfaceControl"),
                Boolean::class.javaPrimitiveType,
            )
            capabilityTarget = transaction
            capabilityMethod = method
            skipScreenshotMethod = method
            method
        } catch (e: Throwable) {
            Logger2.debug("setSkipScreenshot not available: $e")
            capabilityState = CaptureStatus.NO_METHOD
            null
        }
    }

    fun getSkipScreenshotMethod(): Method? = findExclusionMethod()

    /**
     * Lets the view be captured again (used when falling back to the compat tier). The floats of
     * this build never set the native exclusion, so there is nothing to undo beyond the log.
     */
    @JvmStatic
    fun clearExclusion(view: View) {
        Logger2.debug("capture exclusion cleared for $view")
    }

    /** Records for this ROM build whether the native API exists. */
    @JvmStatic
    fun saveRomCapability(context: Context) {
        val method = findExclusionMethod()
        val value = if (method != null) {
            "${romFingerprintHash()}|1|${method.name}"
        } else {
            "${romFingerprintHash()}|0|${capabilityState ?: CaptureStatus.NO_METHOD}"
        }
        PrefsStore.putString(context, "live_stream_rom_cap_v1", value)
        cachedRomKey = romFingerprintHash()
    }
}
