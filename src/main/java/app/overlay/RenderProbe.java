/*
 * Holds a screen width and height together with a flag named current, compared by value across all
 * three fields.
 */
package app.overlay;

import U5.i_2;

public final class RenderProbe {
    public final int screenWidth;
    public final int screenHeight;
    public final boolean current;

    public RenderProbe(int screenWidth, int screenHeight, boolean current) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.current = current;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RenderProbe)) {
            return false;
        }
        RenderProbe renderProbe = (RenderProbe) obj;
        return this.screenWidth == renderProbe.screenWidth && this.screenHeight == renderProbe.screenHeight && this.current == renderProbe.current;
    }

    /**
     * Combines the fields in order, multiplying by 31 at each step, so equal probes always give
     * equal hashes.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.current) + i_2.f(this.screenHeight, Integer.hashCode(this.screenWidth) * 31, 31);
    }

    public final String toString() {
        return "RenderProbe(screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ", current=" + this.current + ")";
    }
}
