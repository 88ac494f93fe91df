/*
 * Home screen receiver for the float bar state (local broadcast UPDATE_FLOAT_STATUS, its "status"
 * extra is a FloatState name): when the bar is shown to a VIP user, the user and membership are
 * loaded again, so the home screen shows the current membership.
 */
package callbacks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.account.SessionStore
import app.common.FloatState
import com.daldevan.master.PortalActivity
import logging.Logger2

class FloatStatusReceiver(val activity: PortalActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val status = intent.getStringExtra("status") ?: return
        try {
            if (FloatState.valueOf(status) == FloatState.Show && SessionStore.isVipActive(activity)) {
                activity.appViewModel.refreshUser(activity)
            }
        } catch (e: IllegalArgumentException) {
            // A name that is not a FloatState constant is logged instead of crashing the receiver.
            Logger2.error("Invalid FloatStatus received: $status", e)
        }
    }
}
