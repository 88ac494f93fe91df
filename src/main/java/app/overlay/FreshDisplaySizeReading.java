/*
 * Holds one size reading for a display: id, rotation, width, height and a logical-semantics flag,
 * compared by value across all five.
 */
package app.overlay;

import U5.i_2;

public final class FreshDisplaySizeReading {
    public final int displayId;
    public final int rotation;
    public final int width;
    public final int height;
    public final boolean logicalSemantics;

    /**
     * Parameter order differs from field order: height comes last, after logicalSemantics, so
     * callers must pass arguments in this order.
     */
    public FreshDisplaySizeReading(int displayId, int rotation, int width, boolean logicalSemantics, int height) {
        this.displayId = displayId;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.logicalSemantics = logicalSemantics;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FreshDisplaySizeReading)) {
            return false;
        }
        FreshDisplaySizeReading freshDisplaySizeReading = (FreshDisplaySizeReading) obj;
        return this.displayId == freshDisplaySizeReading.displayId && this.rotation == freshDisplaySizeReading.rotation && this.width == freshDisplaySizeReading.width && this.height == freshDisplaySizeReading.height && this.logicalSemantics == freshDisplaySizeReading.logicalSemantics;
    }

    public final int hashCode() {
        // Folds displayId, rotation, width, height and then the flag in that order, multiplying by
        // 31 at each step.
        return Boolean.hashCode(this.logicalSemantics) + i_2.f(this.height, i_2.f(this.width, i_2.f(this.rotation, Integer.hashCode(this.displayId) * 31, 31), 31), 31);
    }

    public final String toString() {
        return "FreshDisplaySizeReading(displayId=" + this.displayId + ", rotation=" + this.rotation + ", width=" + this.width + ", height=" + this.height + ", logicalSemantics=" + this.logicalSemantics + ")";
    }
}
