/*
 * Reads an unexpected-Application record from the startup_diagnostics preferences, logs it, and
 * sends it as the sys_unexpected_app event through StatsHelper. The same values go into both a
 * string map and a Bundle. A callback that erases the record is passed along with them.
 */
package app.core

import android.content.Context
import android.os.Bundle
import logging.Logger2
import app.stats.StatsHelper
import com.daldevan.master.K2App
import java.util.concurrent.atomic.AtomicBoolean

object StartupDiagnostics {

    @JvmField val reported = AtomicBoolean(false)

    @JvmStatic fun reportUnexpectedApplication(context: Context) {
        val prefs = context.getSharedPreferences("startup_diagnostics", Context.MODE_PRIVATE)
        // A missing class name means nothing was recorded, so nothing is logged or sent.
        val recordedType = prefs.getString("application_class", null) ?: return
        val recordedProcess = prefs.getString("process_name", null) ?: "unknown"
        val versionCode = prefs.getInt("version_code", 0)
        val recordedAt = prefs.getLong("recorded_at", 0L)

        // Each string is cut to its first 100 characters, and numbers are sent as decimal text.
        val dimensions = mapOf(
            "app_class" to recordedType.take(100),
            "process" to recordedProcess.take(100),
            "version" to versionCode.toString(),
            "recorded_at" to recordedAt.toString()
        )

        Logger2.e("StartupDiagnostics unexpected Application recorded: $dimensions")

        val resetCallback = {
            prefs.edit()
                .remove("application_class")
                .remove("process_name")
                .remove("version_code")
                .remove("recorded_at")
                .apply()
        }
        val appContext = context.applicationContext
        // Returning here leaves the record in preferences, so a later call can report it once the
        // SDK is initialized.
        if (appContext is K2App && !appContext.sdkInitialized) return
        val trackDimensionsCopy = HashMap<String, String?>(dimensions)
        val firebaseEventBundle = Bundle().apply {
            dimensions.forEach { (key, value) -> putString(key, value) }
        }
        // The reset callback removes the same four keys that were read above.
        StatsHelper.dispatchEvent(context, "sys_unexpected_app", trackDimensionsCopy, firebaseEventBundle, resetCallback)
    }

}
