/*
 * CoreService's side of the notification slot: its core instance id, the lease a peer holds (the
 * slot is yielded while it lasts), the answers given per request id and the revisions closed per
 * owner epoch. refresh drops a lease whose time is up.
 */
package state

import slot.SlotLease
import slot.SlotMap

class SlotState(@JvmField val coreInstance: String) {
    @JvmField
    var lease: SlotLease? = null

    @JvmField
    val results = SlotMap()

    @JvmField
    val closedRevisions = LinkedHashMap<Long, Long>()

    /** The lease while the slot is yielded to a peer, else null. */
    val yieldedSlot: SlotLease? get() = lease

    fun refresh(nowElapsedMs: Long) {
        val current = lease ?: return
        if (nowElapsedMs >= current.until) lease = null
    }

    /** The peer gave the slot back: its lease ends and its revisions up to this one are closed. */
    fun advance(closed: SlotLease, revision: Long) {
        closedRevisions[closed.ownerEpoch] = maxOf(revision, closed.revision)
        lease = null
    }
}
