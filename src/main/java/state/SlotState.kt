/*
 * CoreService's side of the notification slot: its core instance id, the lease a peer holds (the
 * slot is yielded while it lasts), the answers given per request id and the revisions closed per
 * owner epoch. refresh drops a lease whose time is up.
 */
package state

import slot.SlotLease

class SlotState(@JvmField val coreInstance: String) {
    @JvmField
    var lease: SlotLease? = null

    @JvmField
    var results: Any? = null

    @JvmField
    val closedRevisions = LinkedHashMap<Long, Long>()

    /** The lease while the slot is yielded to a peer, else null. */
    val yieldedSlot: SlotLease? get() = lease

    fun refresh(nowElapsedMs: Long) {
        val current = lease ?: return
        if (nowElapsedMs >= current.until) lease = null
    }
}
