/*
 * The ContextCompat calls CoreService makes, including registerReceiver with export flags, which
 * the AndroidX core version this build can use (1.6) does not have yet.
 */
package compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

object ContextCompat {
    const val RECEIVER_EXPORTED = 0x2
    const val RECEIVER_NOT_EXPORTED = 0x4
    /** The manifest's signature permission that only this app holds. */
    const val APP_BROADCAST_PERMISSION = "com.daldevan.master.permission.APP_BROADCAST"

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        androidx.core.content.ContextCompat.checkSelfPermission(context, permission)

    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, flags: Int): Intent? =
        if (Build.VERSION.SDK_INT < 33 && flags and RECEIVER_NOT_EXPORTED != 0) {
            // The flag counts from 33 on; before that the permission keeps other apps' broadcasts out.
            context.registerReceiver(receiver, filter, APP_BROADCAST_PERMISSION, null)
        } else if (Build.VERSION.SDK_INT >= 26) {
            context.registerReceiver(receiver, filter, flags)
        } else {
            context.registerReceiver(receiver, filter)
        }
}
