/*
 * Immutable pair of integer coordinates with value equality: two positions are equal exactly when
 * both x and y match.
 */
package app.overlay2;

public final class CursorPosition {
    public final int x;
    public final int y;

    public CursorPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CursorPosition)) {
            return false;
        }
        CursorPosition cursorPosition = (CursorPosition) obj;
        if (this.x != cursorPosition.x) {
            return false;
        }
        return this.y == cursorPosition.y;
    }

    @Override
    public final int hashCode() {
        // Since Integer.hashCode returns the value itself, this is 31 times x plus y; for x=2, y=5
        // that gives 67.
        return Integer.hashCode(this.y) + (Integer.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "CursorPosition(x=" + this.x + ", y=" + this.y + ")";
    }
}
