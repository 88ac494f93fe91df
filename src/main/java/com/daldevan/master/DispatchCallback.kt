/*
 * The buttons of the home screen's countdown dialogs that the permission rows open, by code.
 * Battery optimization (codes 4 to 7): cancel, ignore (the battery row then counts as done), go to
 * the system request, and dismissed. Xiaomi power saving (codes 9 to 11): cancel, ignore, and go
 * to the app's settings page, where the power saving of the app is set; both of the last two mark
 * the step as done. After an ignore the permission rows are checked again.
 */
package com.daldevan.master

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.account.SessionStore
import com.lzf.easyfloat.permission.PermissionUtils

class DispatchCallback(val activity: PortalActivity, val code: Int) : () -> Unit {
    override fun invoke() {
        when (code) {
            5 -> {
                activity.permissionManager.setBatteryWarningIgnored()
                activity.permissionManager.recheckPermissions()
            }
            6 -> PermissionUtils.requestIgnoreBatteryOptimizationsPermission(activity)
            7 -> activity.batteryOptimizationDialog = null
            10 -> {
                SessionStore.setStep2XiaomiFlag(activity, true)
                activity.permissionManager.recheckPermissions()
            }
            11 -> {
                SessionStore.setStep2XiaomiFlag(activity, true)
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
            }
            // 4 and 9 are the cancel buttons: the dialog closes and nothing else happens.
            else -> {}
        }
    }
}
