/*
 * Callback that the notification slot coordinator runs when CoreService may show its foreground
 * notification again (the slot came back after another service yielded it): the service is asked
 * to make sure it is alive, which reposts the notification.
 */
package callbacks

import android.content.Context
import app.core.CoreServiceStarter

class AdDismissCallback(val context: Context, val kind: Int) : () -> Unit {
    override fun invoke() {
        CoreServiceStarter.sendAction(context, "com.daldevan.master.action.ENSURE_ALIVE", "slot_resumed", null)
    }
}
