/* CoreService's end refused a slot request; reason says why (sent back as slot_reason). */
package slot;

public final class SlotDenied extends SlotResult {
    public final String reason;

    public SlotDenied(String reason) {
        super("DENIED");
        this.reason = reason;
    }
}
