/*
 * Which process the code runs in. CoreService runs in the process its manifest entry names (the
 * "engine" process that holds the engine connection and the floats); the screens run in the main
 * process, named after the package. The two share state through the content providers.
 */
package process

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.daldevan.master.CoreService

fun processName(context: Context): String {
    if (Build.VERSION.SDK_INT >= 28) {
        Application.getProcessName()?.let { return it }
    }
    val pid = android.os.Process.myPid()
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
    return manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: context.packageName
}

fun isMainProcess(context: Context): Boolean = processName(context) == context.packageName

/** True in the process that CoreService is declared to run in. */
fun isEngineProcess(context: Context): Boolean {
    val serviceProcess = try {
        context.packageManager.getServiceInfo(ComponentName(context, CoreService::class.java), 0).processName
    } catch (e: Exception) {
        null
    } ?: context.packageName
    return processName(context) == serviceProcess
}
