/*
 * A peer's hold on the notification slot: while it lasts (until, elapsedRealtime ms) CoreService
 * leaves its foreground notification alone so the peer's notification stays in front.
 */
package slot;

public final class SlotLease {
    public final long ownerEpoch;
    public final long revision;
    public final long session;
    public final long until;

    public SlotLease(long ownerEpoch, long revision, long session, long until) {
        this.ownerEpoch = ownerEpoch;
        this.revision = revision;
        this.session = session;
        this.until = until;
    }
}
