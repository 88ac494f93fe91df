/*
 * Immutable value holding a display id, rotation, orientation, screen width and screen height. Its
 * equality, hashing and text form are all built from these five fields.
 */
package app.overlay2;

import app.text.MessageFormatter;

public final class DisplaySnapshot {

    public final int displayId;

    public final int rotation;

    public final int orientation;

    public final int screenWidth;

    public final int screenHeight;

    public DisplaySnapshot(int displayId, int rotation, int orientation, int screenWidth,
                           int screenHeight) {
        this.displayId = displayId;
        this.rotation = rotation;
        this.orientation = orientation;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public boolean equals(Object object) {
        if (this == object) return true;
        // A null argument or an object of another type fails the instanceof test, so the method
        // returns false.
        if (!(object instanceof DisplaySnapshot)) return false;
        DisplaySnapshot other = (DisplaySnapshot) object;
        if (this.displayId != other.displayId) return false;
        if (this.rotation != other.rotation) return false;
        if (this.orientation != other.orientation) return false;
        if (this.screenWidth != other.screenWidth) return false;
        return this.screenHeight == other.screenHeight;
    }

    public int hashCode() {
        // Starts from displayId times 31, folds in rotation, orientation and screenWidth through
        // U5.i_2.f, then adds screenHeight. Equal snapshots therefore get equal hashes, because
        // both use the same fields in the same order.
        int result = Integer.hashCode(this.displayId) * 31;
        result = U5.i_2.f(this.rotation, result, 31);
        result = U5.i_2.f(this.orientation, result, 31);
        result = U5.i_2.f(this.screenWidth, result, 31);
        return Integer.hashCode(this.screenHeight) + result;
    }

    public String toString() {
        // Appends each field as name=value in declaration order. MessageFormatter.appendAndClose
        // receives the builder, screenHeight and the closing ")".
        return MessageFormatter.appendAndClose(new StringBuilder("DisplaySnapshot(displayId=").append(this.displayId)
                .append(", rotation=").append(this.rotation)
                .append(", orientation=").append(this.orientation)
                .append(", screenWidth=").append(this.screenWidth)
                .append(", screenHeight="), this.screenHeight, ")");
    }
}
