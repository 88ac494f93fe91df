package app.account

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Which process the session code runs in. CoreService runs in its own process, so the session
 * state of one process can go stale when the other changes it; SessionStore then rereads it from
 * VipStatusProvider.
 */
object SessionProcess {
    fun isMainProcess(context: Context): Boolean = processName(context) == context.packageName

    /** True while another process of the app runs beside this one. */
    fun needsCrossProcessSync(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val pid = Process.myPid()
        return manager.runningAppProcesses.orEmpty().any {
            it.pid != pid && (it.processName == context.packageName || it.processName.startsWith(context.packageName + ":"))
        }
    }

    private fun processName(context: Context): String {
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()?.let { return it }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: context.packageName
    }
}
