/*
 * CoreService's answer to a notify.SLOT_QUERY: its core instance id, whether a peer holds the slot
 * now (leaseActive) and the revision of that hold.
 */
package slot;

public final class QueryState {
    public final String coreInstanceId;
    public final boolean leaseActive;
    public final long leaseRevision;

    public QueryState(String coreInstanceId, boolean leaseActive, long leaseRevision) {
        this.coreInstanceId = coreInstanceId;
        this.leaseActive = leaseActive;
        this.leaseRevision = leaseRevision;
    }
}
