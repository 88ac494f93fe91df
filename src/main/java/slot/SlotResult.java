/*
 * An answer in the notification-slot protocol. CoreService's end answers a peer's request with a
 * SlotGranted or a SlotDenied; a requester sums up what came back as UNKNOWN (no answer),
 * REJECTED or ACKED.
 */
package slot;

public class SlotResult {
    public static final SlotResult UNKNOWN = new SlotResult("UNKNOWN");
    public static final SlotResult REJECTED = new SlotResult("REJECTED");
    public static final SlotResult ACKED = new SlotResult("ACKED");

    public final String name;

    public SlotResult(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
