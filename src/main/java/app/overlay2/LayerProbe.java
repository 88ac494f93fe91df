/*
 * Holds an immutable snapshot of one layer's state: tag, presence and attachment flags, display,
 * requested and actual geometry, and layout flags. isUsable checks whether the layer is attached
 * to a real display. isReadyForCapture checks whether it has been drawn at a nonzero size. equals,
 * hashCode and toString all cover the same sixteen fields.
 */
package app.overlay2;

import runtime.HashUtil;
import app.util.Hashing;

/**
 * Snapshot of a window layer's state.
 */
public final class LayerProbe {
    public final String tag;
    public final boolean present;
    public final int rootId;
    public final boolean attached;
    public final boolean windowParams;
    public final boolean overlayUnbounded;
    /**
     * -1 stands for no display; isUsable fails on it.
     */
    public final int displayId;
    /**
     * The requested size and position are kept only for comparison and printing; neither predicate
     * reads them.
     */
    public final int reqWidth;
    public final int reqHeight;
    public final int reqX;
    public final int reqY;
    /**
     * The actual size must be above 0 in both dimensions for isReadyForCapture.
     */
    public final int actualWidth;
    public final int actualHeight;
    public final boolean visible;
    public final boolean layoutRequested;
    public final boolean laidOut;

    public LayerProbe(String tag, boolean present, int rootId, boolean attached, boolean windowParams, boolean overlayUnbounded, int displayId, int reqWidth, int reqHeight, int reqX, int reqY, int actualWidth, int actualHeight, boolean visible, boolean layoutRequested, boolean laidOut) {
        this.tag = tag;
        this.present = present;
        this.rootId = rootId;
        this.attached = attached;
        this.windowParams = windowParams;
        this.overlayUnbounded = overlayUnbounded;
        this.displayId = displayId;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.reqX = reqX;
        this.reqY = reqY;
        this.actualWidth = actualWidth;
        this.actualHeight = actualHeight;
        this.visible = visible;
        this.layoutRequested = layoutRequested;
        this.laidOut = laidOut;
    }

    public final boolean isReadyForCapture() {
        // All five conditions must hold. Example: visible, laid out, no pending layout, but actual
        // size 1080x0 gives false because the height is 0.
        return this.visible && this.laidOut && !this.layoutRequested && this.actualWidth > 0 && this.actualHeight > 0;
    }

    public final boolean isUsable() {
        // Example: present, attached, with window params but displayId -1 gives false.
        return this.present && this.attached && this.windowParams && this.displayId != -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LayerProbe) {
                LayerProbe other = (LayerProbe) o;
                String otherTag = other.tag;
                // Every field takes part, so two probes that differ only in layoutRequested are
                // not equal.
                if (this.tag.equals(otherTag) && present == other.present && rootId == other.rootId
                        && attached == other.attached && windowParams == other.windowParams
                        && overlayUnbounded == other.overlayUnbounded && displayId == other.displayId
                        && reqWidth == other.reqWidth && reqHeight == other.reqHeight && reqX == other.reqX
                        && reqY == other.reqY && actualWidth == other.actualWidth
                        && actualHeight == other.actualHeight && visible == other.visible
                        && layoutRequested == other.layoutRequested && laidOut == other.laidOut) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each helper call takes the running hash, the multiplier 31 and the next field, in
        // declaration order, starting from the tag's hash times 31.
        int hash = Hashing.hashBoolean(tag.hashCode() * 31, 31, present);
        int hash1 = Hashing.hashBoolean(Hashing.hashBoolean(Hashing.hashBoolean(HashUtil.combine(rootId, hash, 31), 31, attached), 31, windowParams), 31, this.overlayUnbounded);
        int hash2 = HashUtil.combine(this.displayId, hash1, 31);
        int hash3 = HashUtil.combine(reqWidth, hash2, 31);
        int hash4 = HashUtil.combine(reqHeight, hash3, 31);
        int hash5 = HashUtil.combine(reqX, hash4, 31);
        int hash6 = HashUtil.combine(reqY, hash5, 31);
        int hash7 = HashUtil.combine(actualWidth, hash6, 31);
        int hash8 = Hashing.hashBoolean(Hashing.hashBoolean(HashUtil.combine(actualHeight, hash7, 31), 31, visible), 31, layoutRequested);
        // laidOut's hash is added last without a further multiplier, which closes the chain over
        // the same sixteen fields that equals compares.
        return Boolean.hashCode(laidOut) + hash8;
    }

    @Override
    public final String toString() {
        return "LayerProbe(tag=" + tag + ", present=" + present + ", rootId=" + rootId + ", attached=" + attached
                + ", windowParams=" + windowParams + ", overlayUnbounded=" + overlayUnbounded + ", displayId="
                + displayId + ", reqWidth=" + reqWidth + ", reqHeight=" + reqHeight + ", reqX=" + reqX + ", reqY="
                + reqY + ", actualWidth=" + actualWidth + ", actualHeight=" + actualHeight + ", visible=" + visible
                + ", layoutRequested=" + layoutRequested + ", laidOut=" + laidOut + ")";
    }
}
