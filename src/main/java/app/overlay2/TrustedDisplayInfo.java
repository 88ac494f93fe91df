/*
 * Immutable value that holds a package name, a display id, rotation, orientation, and screen width
 * and height, with equality, hashing and text all built from these six fields.
 */
package app.overlay2;

import kotlin.jvm.internal.Intrinsics;

public final class TrustedDisplayInfo {
    public final String packageName;
    public final int displayId;
    public final int rotation;
    public final int orientation;
    public final int screenWidth;
    public final int screenHeight;

    public TrustedDisplayInfo(String pkg, int display, int rotation, int orientation, int screenWidth, int screenHeight) {
        this.packageName = pkg;
        this.displayId = display;
        this.rotation = rotation;
        this.orientation = orientation;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Equal only to another TrustedDisplayInfo with the same six fields; packageName is compared
     * with null allowed on either side, so two null names match.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrustedDisplayInfo)) {
            return false;
        }
        TrustedDisplayInfo that = (TrustedDisplayInfo) other;
        if (!Intrinsics.areEqual(this.packageName, that.packageName)) {
            return false;
        }
        if (this.displayId != that.displayId) {
            return false;
        }
        if (this.rotation != that.rotation) {
            return false;
        }
        if (this.orientation != that.orientation) {
            return false;
        }
        if (this.screenWidth != that.screenWidth) {
            return false;
        }
        return this.screenHeight == that.screenHeight;
    }

    public int hashCode() {
        // A null packageName hashes as 0, in line with equals treating two null names as equal.
        int packageHash = this.packageName == null ? 0 : this.packageName.hashCode();
        // The int fields are passed in the order displayId, rotation, orientation, screenWidth,
        // each with the previous result and 31, and screenHeight's hash is added last; any field
        // added to equals must also be added here.
        int hash = U5.i_2.f(this.displayId, packageHash * 31, 31);
        return Integer.hashCode(this.screenHeight) + U5.i_2.f(this.screenWidth, U5.i_2.f(this.orientation, U5.i_2.f(this.rotation, hash, 31), 31), 31);
    }

    public String toString() {
        // Lists the fields in constructor order; a null packageName prints as null.
        return "TrustedDisplayInfo(packageName=" + this.packageName + ", displayId=" + this.displayId + ", rotation=" + this.rotation + ", orientation=" + this.orientation + ", screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ")";
    }
}
