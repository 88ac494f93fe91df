/*
 * Runs one no-argument action for the portal screen, chosen by actionId: exiting, restarting,
 * opening screens, loading store data, rechecking permissions or handling the battery-optimization
 * dialog. Extending Lambda with arity 0 lets it be passed wherever a `() -> Unit` is expected.
 */
package com.daldevan.master

import android.app.ActivityManager
import android.content.Intent
import android.os.Build

import com.lzf.easyfloat.permission.PermissionUtils

import app.account.SessionStore
import androidx.core.content.ContextCompat
import android.content.SharedPreferences
import app.core.DialogUtils
import app.core.CoreServiceStarter
import app.service.SyncManager

import kotlin.jvm.internal.Lambda

class PortalActionLambda(val activity: PortalActivity, val actionId: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                // Exit the app
                val instance = SyncManager.instance()
                // Resets the shared manager first, then tells the engine to exit, closes the
                // activities and stops both services.
                instance.reset()

                // Terminate engine
                CoreServiceStarter.sendAction(activity, "com.daldevan.master.action.EXIT_ENGINE", "exitApplication", null)

                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity.
                activity.finishAffinity()

                activity.stopService(Intent(activity, CoreService::class.java))
                activity.stopService(Intent(activity, PairService::class.java))
            }
            1 -> {
                // Open the connection screen
                val isSdk30 = Build.VERSION.SDK_INT >= 30
                // On API 30 and above, PairService is started as a foreground service before the
                // connection screen opens; such a service must then call startForeground soon.
                if (isSdk30) {
                    val intent2 = Intent(activity, PairService::class.java)
                    ContextCompat.startForegroundService(activity, intent2)
                }
                activity.startActivity(Intent(activity, ConnectionActivity::class.java))
            }
            2 -> {
                // Start Mapping Editor
                activity.startActivity(Intent(activity, EditMappingAppsActivity::class.java))
            }
            3 -> {
                val store = KeymapFileStore.getInstance()
                store.loadInputDevices(activity)
            }
            4 -> {
                val permissionManager = activity.permissionManager
                permissionManager.recheckPermissions()
            }
            5 -> {
                // Remember the battery optimization bypass
                val prefs = activity.permissionManager.lazyState.value as SharedPreferences
                prefs.edit()
                    .putBoolean("battery_bypass_enabled", true)
                    .putLong("battery_bypass_time", System.currentTimeMillis())
                    .apply()
                activity.permissionManager.recheckPermissions()
            }
            6 -> {
                // Ask to ignore battery optimizations
                val dialog = activity.batteryOptimizationDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                val manager = activity.permissionManager
                // The flag is set before the system request is made, so it is already true when
                // the user leaves for the settings screen.
                manager.awaitingBatterySettings = true
                val permActivity = manager.activity
                PermissionUtils.requestIgnoreBatteryOptimizationsPermission(permActivity)
            }
            7 -> {
                // Clearing the reference makes the null check in branch 6 skip the dismiss.
                activity.batteryOptimizationDialog = null
            }
            8 -> {
                // Restart the activity and the core service
                val syncInstance = SyncManager.instance()
                syncInstance.reset()

                activity.finish()
                // Starts the same activity again with its original intent after finishing this
                // one.
                activity.startActivity(activity.intent)

                val am = activity.getSystemService(android.content.Context.ACTIVITY_SERVICE) as ActivityManager
                val services = am.getRunningServices(Int.MAX_VALUE)
                // If CoreService is found among the running services it is stopped, and it is
                // started again below in every case.
                for (service in services) {
                    val className = service.service.className
                    val targetClassName = CoreService::class.java.name
                    if (className == targetClassName) {
                        activity.stopService(Intent(activity, CoreService::class.java))
                        break
                    }
                }
                activity.startService(Intent(activity, CoreService::class.java))
            }
            9 -> {
                val permissionManager = activity.permissionManager
                permissionManager.recheckPermissions()
            }
            10 -> {
                // The flag is stored before the recheck so that the recheck sees it.
                SessionStore.setStep2XiaomiFlag(activity, true)
                val permissionManager = activity.permissionManager
                permissionManager.recheckPermissions()
            }
            11 -> {
                DialogUtils.openDevelopmentSettings(activity)
            }
            else -> {
                // Any actionId above 11 or below 0 refreshes the installed-app list.
                val store = KeymapFileStore.getInstance()
                store.updateInstalledApps(activity)
            }
        }
    }
}
