/*
 * Stats value that wraps a reason string; equality, hashing and the text form
 * "Ignored(reason=...)" all depend on the reason alone.
 */
package app.overlay2;

import app.stats.StatsHelper;
import app.util.Hashing;

import kotlin.jvm.internal.Intrinsics;

public final class IgnoredReason extends StatsHelper {
    public final String reason;

    public IgnoredReason(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two instances are equal when their reasons are equal, even if they are different
        // objects.
        return (other instanceof IgnoredReason) && Intrinsics.areEqual(this.reason, ((IgnoredReason) other).reason);
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        return Hashing.append(new StringBuilder("Ignored(reason="), this.reason, ")");
    }
}
