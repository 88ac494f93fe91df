/*
 * Starts a service in the foreground with the special-use type that API 34 asks for (CoreService
 * keeps the engine connection and the overlays alive; none of the standard types fits).
 */
package compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build

object ForegroundCompat {
    @JvmStatic
    fun start(service: Service, notification: Notification) {
        if (Build.VERSION.SDK_INT >= 34) {
            service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            service.startForeground(1, notification)
        }
    }
}
