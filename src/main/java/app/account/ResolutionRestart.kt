/*
 * The restart that follows a resolution change or reset (the work of ApplyResolutionTask and
 * ResetResolutionTask, whose decompiled coroutine bodies stay out): relaunches the app's start
 * screen in a fresh task and ends this process, so the engine and the app start anew.
 */
package app.account

import android.content.Context
import android.content.Intent

fun executorWarmup(context: Context) = restartApp(context)

fun executorShutdown(context: Context) = restartApp(context)

private fun restartApp(context: Context) {
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
    context.startActivity(Intent.makeRestartActivityTask(launch?.component))
    Runtime.getRuntime().exit(0)
}
