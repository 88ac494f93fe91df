/*
 * Immutable value of the five layout facts that also open RenderSignature's equality check: the
 * two container view ids, screen width and height, and the active scene name, with value equality
 * over all five.
 */
package app.overlay2;

import kotlin.jvm.internal.Intrinsics;

public final class RenderedGeometry {

    public final int keymapContainerId;

    public final int labelContainerId;

    public final int screenWidth;

    public final int screenHeight;

    public final String activeSceneName;

    /**
     * activeSceneName comes first here, though it is declared and printed last; it may be null.
     */
    public RenderedGeometry(String activeSceneName, int keymapContainerId, int labelContainerId, int screenWidth, int screenHeight) {
        this.keymapContainerId = keymapContainerId;
        this.labelContainerId = labelContainerId;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.activeSceneName = activeSceneName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RenderedGeometry)) {
            return false;
        }
        RenderedGeometry renderedGeometry = (RenderedGeometry) obj;
        // The four ints are compared before the possibly null scene name, which uses null-safe
        // equality.
        if (this.keymapContainerId != renderedGeometry.keymapContainerId || this.labelContainerId != renderedGeometry.labelContainerId || this.screenWidth != renderedGeometry.screenWidth || this.screenHeight != renderedGeometry.screenHeight) {
            return false;
        }
        return Intrinsics.areEqual(this.activeSceneName, renderedGeometry.activeSceneName);
    }

    @Override
    public final int hashCode() {
        // A null scene name adds 0 to the hash built from the four ints, so equal geometries hash
        // equally.
        return (this.activeSceneName == null ? 0 : this.activeSceneName.hashCode()) + U5.i_2.f(this.screenHeight, U5.i_2.f(this.screenWidth, U5.i_2.f(this.labelContainerId, Integer.hashCode(this.keymapContainerId) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Prints fields in declaration order, ending with the scene name.
        StringBuilder sb = new StringBuilder("RenderedGeometry(keymapContainerId=");
        sb.append(this.keymapContainerId);
        sb.append(", labelContainerId=");
        sb.append(this.labelContainerId);
        sb.append(", screenWidth=");
        sb.append(this.screenWidth);
        sb.append(", screenHeight=");
        sb.append(this.screenHeight);
        sb.append(", activeSceneName=");
        return e.d_2.o(sb, this.activeSceneName, ")");
    }
}
