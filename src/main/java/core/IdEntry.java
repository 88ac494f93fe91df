/*
 * One cached device identifier of the OpenID store (OAID, VAID, AAID or UDID). updatedAt is when it
 * was last read; the broadcast bridge sets it to 0 when the system announces a changed id, so the
 * next read fetches it again.
 */
package core;

public final class IdEntry {
    public volatile long updatedAt;
}
