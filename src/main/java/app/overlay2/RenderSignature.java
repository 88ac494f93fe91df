/*
 * Immutable bundle of twenty-one display inputs: container view ids, screen size, scene name,
 * description and count, text and crosshair fingerprints, opacity, size offsets and visibility
 * flags. Two signatures are equal only when every field matches, so comparing a fresh snapshot
 * with an earlier one shows whether any input changed. The first five fields checked in equals are
 * the same five held by RenderedGeometry.
 */
package app.overlay2;

import kotlin.jvm.internal.Intrinsics;

public final class RenderSignature {

    public final int keymapContainerId;

    public final int mapperSizeOffset;

    public final int mapperTextSizeOffset;

    public final int labelTextSizeOffset;

    public final int largeMapperSize;

    public final int smallMapperSize;

    public final boolean hideInfo;

    public final int crosshairSizeOffset;

    public final int crosshairOpacityOffset;

    /**
     * May be null: equals treats two nulls as equal and hashCode counts null as 0.
     */
    public final String crosshairImagePath;

    /**
     * Its hashCode is called directly and added last, so it must be non-null whenever the
     * signature is hashed.
     */
    public final String keyMappingsFingerprint;

    public final int labelContainerId;

    public final int screenWidth;

    public final int screenHeight;

    /**
     * Nullable, like sceneDescription and crosshairImagePath; a null adds 0 to the hash.
     */
    public final String activeSceneName;

    public final String sceneDescription;

    public final int sceneCount;

    public final String infoFingerprint;

    public final String crosshairFingerprint;

    public final boolean hideK2er;

    /**
     * Compared with Float.compare, so NaN matches NaN while 0.0f and -0.0f count as different.
     */
    public final float labelOpacity;

    /**
     * Parameters run in a different order from the field declarations: the geometry values, scene
     * values, fingerprints, hideK2er and opacity come before the size offsets, so positional
     * callers must follow this list and not the field layout. No argument is null-checked.
     */
    public RenderSignature(int keymapContainerId, int labelContainerId, int screenWidth, int screenHeight, String activeSceneName, String sceneDescription, int sceneCount, String infoFingerprint, String crosshairFingerprint, boolean hideK2er, float labelOpacity, int mapperSizeOffset, int mapperTextSizeOffset, int labelTextSizeOffset, int largeMapperSize, int smallMapperSize, boolean hideInfo, int crosshairSizeOffset, int crosshairOpacityOffset, String crosshairImagePath, String keyMappingsFingerprint) {
        this.keymapContainerId = keymapContainerId;
        this.labelContainerId = labelContainerId;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.activeSceneName = activeSceneName;
        this.sceneDescription = sceneDescription;
        this.sceneCount = sceneCount;
        this.infoFingerprint = infoFingerprint;
        this.crosshairFingerprint = crosshairFingerprint;
        this.hideK2er = hideK2er;
        this.labelOpacity = labelOpacity;
        this.mapperSizeOffset = mapperSizeOffset;
        this.mapperTextSizeOffset = mapperTextSizeOffset;
        this.labelTextSizeOffset = labelTextSizeOffset;
        this.largeMapperSize = largeMapperSize;
        this.smallMapperSize = smallMapperSize;
        this.hideInfo = hideInfo;
        this.crosshairSizeOffset = crosshairSizeOffset;
        this.crosshairOpacityOffset = crosshairOpacityOffset;
        this.crosshairImagePath = crosshairImagePath;
        this.keyMappingsFingerprint = keyMappingsFingerprint;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RenderSignature)) {
            return false;
        }
        RenderSignature renderSignature = (RenderSignature) obj;
        // A difference in any of the four int geometry values returns false before any string is
        // compared.
        if (this.keymapContainerId != renderSignature.keymapContainerId || this.labelContainerId != renderSignature.labelContainerId || this.screenWidth != renderSignature.screenWidth || this.screenHeight != renderSignature.screenHeight) {
            return false;
        }
        if (!Intrinsics.areEqual(this.activeSceneName, renderSignature.activeSceneName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sceneDescription, renderSignature.sceneDescription) || this.sceneCount != renderSignature.sceneCount) {
            return false;
        }
        if (!Intrinsics.areEqual(this.infoFingerprint, renderSignature.infoFingerprint)) {
            return false;
        }
        // The remaining thirteen fields must all match; ints and booleans are compared by value
        // and the three strings with null-safe equality.
        return Intrinsics.areEqual(this.crosshairFingerprint, renderSignature.crosshairFingerprint) && this.hideK2er == renderSignature.hideK2er && Float.compare(this.labelOpacity, renderSignature.labelOpacity) == 0 && this.mapperSizeOffset == renderSignature.mapperSizeOffset && this.mapperTextSizeOffset == renderSignature.mapperTextSizeOffset && this.labelTextSizeOffset == renderSignature.labelTextSizeOffset && this.largeMapperSize == renderSignature.largeMapperSize && this.smallMapperSize == renderSignature.smallMapperSize && this.hideInfo == renderSignature.hideInfo && this.crosshairSizeOffset == renderSignature.crosshairSizeOffset && this.crosshairOpacityOffset == renderSignature.crosshairOpacityOffset && Intrinsics.areEqual(this.crosshairImagePath, renderSignature.crosshairImagePath) && Intrinsics.areEqual(this.keyMappingsFingerprint, renderSignature.keyMappingsFingerprint);
    }

    @Override
    public final int hashCode() {
        // Folds the four geometry ints, starting from keymapContainerId, then adds the scene name
        // with null counting as 0; the partial result is multiplied by 31 before the description
        // joins it.
        int combined = (U5.i_2.f(this.screenHeight, U5.i_2.f(this.screenWidth, U5.i_2.f(this.labelContainerId, Integer.hashCode(this.keymapContainerId) * 31, 31), 31), 31) + (this.activeSceneName == null ? 0 : this.activeSceneName.hashCode())) * 31;
        String description = this.sceneDescription;
        String imagePath = this.crosshairImagePath;
        // Continues in constructor order through description, count, fingerprints, hideK2er,
        // opacity, size offsets and hideInfo, adds the image path (0 when null) and finally
        // keyMappingsFingerprint's hash, so equal signatures give equal hashes.
        return this.keyMappingsFingerprint.hashCode() + ((U5.i_2.f(this.crosshairOpacityOffset, U5.i_2.f(this.crosshairSizeOffset, e.d_2.g(U5.i_2.f(this.smallMapperSize, U5.i_2.f(this.largeMapperSize, U5.i_2.f(this.labelTextSizeOffset, U5.i_2.f(this.mapperTextSizeOffset, U5.i_2.f(this.mapperSizeOffset, (Float.hashCode(this.labelOpacity) + e.d_2.g(t0.a_2.d(t0.a_2.d(U5.i_2.f(this.sceneCount, (combined + (description != null ? description.hashCode() : 0)) * 31, 31), 31, this.infoFingerprint), 31, this.crosshairFingerprint), 31, this.hideK2er)) * 31, 31), 31), 31), 31), 31), 31, this.hideInfo), 31), 31) + (imagePath != null ? imagePath.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // Fields are listed in constructor parameter order, not declaration order.
        StringBuilder sb = new StringBuilder("RenderSignature(keymapContainerId=");
        sb.append(this.keymapContainerId);
        sb.append(", labelContainerId=");
        sb.append(this.labelContainerId);
        sb.append(", screenWidth=");
        sb.append(this.screenWidth);
        sb.append(", screenHeight=");
        sb.append(this.screenHeight);
        sb.append(", activeSceneName=");
        sb.append(this.activeSceneName);
        sb.append(", sceneDescription=");
        sb.append(this.sceneDescription);
        sb.append(", sceneCount=");
        sb.append(this.sceneCount);
        sb.append(", infoFingerprint=");
        sb.append(this.infoFingerprint);
        sb.append(", crosshairFingerprint=");
        sb.append(this.crosshairFingerprint);
        sb.append(", hideK2er=");
        sb.append(this.hideK2er);
        sb.append(", labelOpacity=");
        sb.append(this.labelOpacity);
        sb.append(", mapperSizeOffset=");
        sb.append(this.mapperSizeOffset);
        sb.append(", mapperTextSizeOffset=");
        sb.append(this.mapperTextSizeOffset);
        sb.append(", labelTextSizeOffset=");
        sb.append(this.labelTextSizeOffset);
        sb.append(", largeMapperSize=");
        sb.append(this.largeMapperSize);
        sb.append(", smallMapperSize=");
        sb.append(this.smallMapperSize);
        sb.append(", hideInfo=");
        sb.append(this.hideInfo);
        sb.append(", crosshairSizeOffset=");
        sb.append(this.crosshairSizeOffset);
        sb.append(", crosshairOpacityOffset=");
        sb.append(this.crosshairOpacityOffset);
        sb.append(", crosshairImagePath=");
        sb.append(this.crosshairImagePath);
        sb.append(", keyMappingsFingerprint=");
        return e.d_2.o(sb, this.keyMappingsFingerprint, ")");
    }
}
