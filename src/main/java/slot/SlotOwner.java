package slot;

/** A service that may own the activation notification slot. */
public interface SlotOwner {
    /** Priority of the owner; higher wins. */
    int getLevel();

    /** The owner's current session, 0 when it holds none. */
    long getEpoch();

    /** Asks the owner to redraw its notification. */
    void notifyState(String reason);
}
