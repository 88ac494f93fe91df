/*
 * Immutable record of a cursor's x and y plus its CursorMode status, compared by value on all
 * three fields.
 */
package app.overlay2;

import kotlin.jvm.internal.Intrinsics;
import app.common.CursorMode;

public final class CursorSnapshot {
    public final int x;
    public final int y;
    public final CursorMode status;

    public CursorSnapshot(int x, int y, CursorMode status) {
        // A null status throws here, so every snapshot holds a status and hashCode can call
        // status.hashCode with no null check.
        Intrinsics.checkNotNullParameter(status, "status");
        this.x = x;
        this.y = y;
        this.status = status;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CursorSnapshot)) {
            return false;
        }
        CursorSnapshot cursorSnapshot = (CursorSnapshot) obj;
        if (this.x != cursorSnapshot.x) {
            return false;
        }
        if (this.y != cursorSnapshot.y) {
            return false;
        }
        // Status is compared with ==, by reference, and only after both coordinates have matched.
        return this.status == cursorSnapshot.status;
    }

    @Override
    public final int hashCode() {
        // Combines the status's hash with a value computed from both coordinates.
        return this.status.hashCode() + U5.i_2.f(this.y, Integer.hashCode(this.x) * 31, 31);
    }

    @Override
    public final String toString() {
        return "CursorSnapshot(x=" + this.x + ", y=" + this.y + ", status=" + this.status + ")";
    }
}
