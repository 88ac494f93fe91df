/*
 * Predicate over map entries whose values are SessionState. It returns true when updatedAt is more
 * than 600000 ms (ten minutes) older than now, so an entry exactly 600000 ms old is kept as not
 * stale.
 */
package ui.slider;

import java.util.Map;

public final class StaleEntryFilter extends U5.Lambda implements T5.Function1 {
    public final long now;

    public StaleEntryFilter(long now) {
        super(1);
        this.now = now;
    }

    @Override // T5.Function1
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        U5.Intrinsics.e(entry, "it");
        return this.now - ((SessionState) entry.getValue()).updatedAt > 600000;
    }
}
