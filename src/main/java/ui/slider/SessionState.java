/*
 * Immutable pairing of a SessionStatus with a long timestamp, compared by value on both fields.
 */
package ui.slider;

public final class SessionState {
    public final SessionStatus state;
    public final long updatedAt;

    public SessionState(SessionStatus sessionStatus, long updatedAt) {
        this.state = sessionStatus;
        this.updatedAt = updatedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionState)) {
            return false;
        }
        SessionState sessionState = (SessionState) obj;
        return this.state == sessionState.state && this.updatedAt == sessionState.updatedAt;
    }

    @Override
    public final int hashCode() {
        // Multiplies the status hash by 31 and adds the long folded to an int by XORing its two
        // halves. Example: updatedAt 0x100000002 folds to 1 ^ 2 = 3. state must be non-null or
        // this throws.
        int hashCode = this.state.hashCode() * 31;
        long j = this.updatedAt;
        return ((int) (j ^ (j >>> 32))) + hashCode;
    }

    @Override
    public final String toString() {
        return "SessionState(state=" + this.state + ", updatedAt=" + this.updatedAt + ")";
    }
}
