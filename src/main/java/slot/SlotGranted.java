/*
 * CoreService's end granted a slot request; for a yield, until (elapsedRealtime ms) is when the
 * peer's hold on the slot ends.
 */
package slot;

public final class SlotGranted extends SlotResult {
    public final long until;

    public SlotGranted() {
        this(0L);
    }

    public SlotGranted(long until) {
        super("GRANTED");
        this.until = until;
    }
}
