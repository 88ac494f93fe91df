/*
 * Immutable record of one verification result: a mode, a result string, a count of times something
 * was seen visible, and a timestamp. OverlayVisibility reads result and visibleCount to decide
 * whether every known channel counts as visible.
 */
package app.overlay2;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelVerification {
    public final int mode;
    public final String result;
    public final int visibleCount;
    public final long timestamp;

    /**
     * The parameter order is mode, visibleCount, result, timestamp, which differs from the field
     * order, so callers must pass the count before the string.
     */
    public ChannelVerification(int mode, int visibleCount, String result, long timestamp) {
        this.mode = mode;
        this.result = result;
        this.visibleCount = visibleCount;
        this.timestamp = timestamp;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChannelVerification)) return false;
        ChannelVerification o = (ChannelVerification) other;
        if (mode != o.mode) return false;
        if (!Intrinsics.areEqual(result,o.result)) return false;
        if (visibleCount!=o.visibleCount) return false;
        if (timestamp != o.timestamp) return false;
        return true;
    }

    @Override public int hashCode() {
        int h = Integer.hashCode(mode);
        h = h*31 + result.hashCode();
        h = h*31 + visibleCount;
        h = h*31 + Long.hashCode(timestamp);
        return h;
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ChannelVerification(mode=").append(mode);
        b.append(", result=").append(result);
        b.append(", visibleCount=").append(visibleCount);
        b.append(", at=").append(timestamp).append(")");
        return b.toString();
    }
}
