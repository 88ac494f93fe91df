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
import callbacks.AdDismissCallback
import com.daldevan.master.CoreService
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

    /** Answers a peer's request: accepted or not, with the grant's end or the denial's reason. */
    fun reply(requestId: String, result: SlotResult) {
        val ack = Intent("com.daldevan.master.notify.SLOT_ACK")
            .putExtra("slot_request", requestId)
            .putExtra("slot_accepted", result is SlotGranted)
        if (result is SlotGranted) ack.putExtra("slot_until", result.until)
        if (result is SlotDenied) ack.putExtra("slot_reason", result.reason)
        send(ack)
    }

    /**
     * The slot came back to CoreService (reason says how): its notification goes up again. False
     * when it could not be posted.
     */
    fun postHint(reason: String): Boolean {
        // The resume callback holds the service that made this coordinator.
        val service = (onSlotResumed as? AdDismissCallback)?.context as? CoreService ?: return false
        return service.postSlotHint(reason)
    }
}
