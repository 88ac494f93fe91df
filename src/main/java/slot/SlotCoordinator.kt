/*
 * CoreService's end of the notification-slot protocol (the notify.SLOT_* broadcasts that decide
 * which of the app's services shows its foreground notification in front). Holds the slot state,
 * the receiver CoreService registers for the peers' requests, and sends CoreService's own
 * messages, stamped with protocol 1 and this core instance, to the app's package only.
 */
package slot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import state.SlotState
import java.util.UUID

class SlotCoordinator(
    @JvmField val context: Context,
    /** Run when the slot comes back to CoreService, so it shows its notification again. */
    @JvmField val onSlotResumed: () -> Unit,
) {
    @JvmField
    val coreInstance: String = UUID.randomUUID().toString()

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val state = SlotState(coreInstance)

    val slotState: SlotState get() = state

    @JvmField
    var receiver: BroadcastReceiver? = null

    @JvmField
    var generation = 0L

    @JvmField
    var retryCount = 0

    fun send(intent: Intent): Boolean {
        intent.setPackage(context.packageName)
        intent.putExtra("slot_protocol", 1)
        if (!intent.hasExtra("slot_core_instance")) intent.putExtra("slot_core_instance", coreInstance)
        return try {
            context.sendBroadcast(intent)
            true
        } catch (e: RuntimeException) {
            false
        }
    }
}
