/*
 * Immutable value that holds a package name with a display id, rotation, width and height. Two
 * instances are equal only when all five fields match, so it can be compared or used as a map key
 * to tell whether a geometry differs.
 */
package app.overlay2;

import kotlin.jvm.internal.Intrinsics;

public final class AcceptedGeometry {
    public final String packageName;
    public final int displayId;
    public final int rotation;
    public final int width;
    public final int height;

    public AcceptedGeometry(String packageName, int displayId, int rotation, int width, int height) {
        this.packageName = packageName;
        this.displayId = displayId;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AcceptedGeometry)) return false;
        AcceptedGeometry o = (AcceptedGeometry) other;
        // Intrinsics.areEqual treats two null package names as equal, which keeps equals in step
        // with the null-safe hash below.
        if (!Intrinsics.areEqual(packageName,o.packageName)) return false;
        if (displayId != o.displayId) return false;
        if (rotation != o.rotation) return false;
        if (width != o.width) return false;
        if (height != o.height) return false;
        return true;
    }

    @Override public int hashCode() {
        String pkg = packageName;
        // A null package contributes 0, then each int field is folded in with the usual
        // multiply-by-31 step, so objects that are equal under equals get equal hashes.
        int h = pkg == null ? 0 : pkg.hashCode();
        h = h * 31 + Integer.hashCode(displayId);
        h = h * 31 + Integer.hashCode(rotation);
        h = h * 31 + Integer.hashCode(width);
        h = h * 31 + Integer.hashCode(height);
        return h;
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("AcceptedGeometry(packageName=").append(packageName);
        b.append(", displayId=").append(displayId);
        b.append(", rotation=").append(rotation);
        b.append(", width=").append(width);
        b.append(", height=").append(height).append(")");
        return b.toString();
    }
}
