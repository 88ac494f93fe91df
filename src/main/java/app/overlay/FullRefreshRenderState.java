/*
 * Holds the inputs for a full refresh of the overlay: the active scene, the hide flags, label
 * opacity, size and text offsets, and the mapper sizes. Because it compares by value, two
 * snapshots taken at different times can be checked for equality to see whether anything changed.
 */
package app.overlay;

import com.daldevan.base.mapping.SceneData;

import app.util.StringFormat;

import kotlin.jvm.internal.Intrinsics;
import U5.i_2;

public final class FullRefreshRenderState {
    /**
     * May be null; equals and hashCode both handle a null scene.
     */
    public final SceneData activeScene;
    public final boolean hideK2er;
    public final float labelOpacity;
    public final int mapperSizeOffset;
    public final int mapperTextSizeOffset;
    public final int labelTextSizeOffset;
    public final int largeMapperSize;
    public final int smallMapperSize;
    public final boolean hideInfo;

    public FullRefreshRenderState(SceneData activeScene, boolean hideK2er, float labelOpacity, int mapperSizeOffset, int mapperTextSizeOffset, int labelTextSizeOffset, int largeMapperSize, int smallMapperSize, boolean hideInfo) {
        this.activeScene = activeScene;
        this.hideK2er = hideK2er;
        this.labelOpacity = labelOpacity;
        this.mapperSizeOffset = mapperSizeOffset;
        this.mapperTextSizeOffset = mapperTextSizeOffset;
        this.labelTextSizeOffset = labelTextSizeOffset;
        this.largeMapperSize = largeMapperSize;
        this.smallMapperSize = smallMapperSize;
        this.hideInfo = hideInfo;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FullRefreshRenderState)) {
            return false;
        }
        FullRefreshRenderState fullRefreshRenderState = (FullRefreshRenderState) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==, so equals
        // stays consistent with hashCode.
        return Intrinsics.areEqual(this.activeScene, fullRefreshRenderState.activeScene) && this.hideK2er == fullRefreshRenderState.hideK2er && Float.compare(this.labelOpacity, fullRefreshRenderState.labelOpacity) == 0 && this.mapperSizeOffset == fullRefreshRenderState.mapperSizeOffset && this.mapperTextSizeOffset == fullRefreshRenderState.mapperTextSizeOffset && this.labelTextSizeOffset == fullRefreshRenderState.labelTextSizeOffset && this.largeMapperSize == fullRefreshRenderState.largeMapperSize && this.smallMapperSize == fullRefreshRenderState.smallMapperSize && this.hideInfo == fullRefreshRenderState.hideInfo;
    }

    public final int hashCode() {
        SceneData sceneData = this.activeScene;
        // A null scene counts as 0. The remaining fields are folded in declaration order,
        // multiplying by 31 at each step.
        return Boolean.hashCode(this.hideInfo) + i_2.f(this.smallMapperSize, i_2.f(this.largeMapperSize, i_2.f(this.labelTextSizeOffset, i_2.f(this.mapperTextSizeOffset, i_2.f(this.mapperSizeOffset, (Float.hashCode(this.labelOpacity) + StringFormat.hashBoolean((sceneData == null ? 0 : sceneData.hashCode()) * 31, 31, this.hideK2er)) * 31, 31), 31), 31), 31), 31);
    }

    public final String toString() {
        return "FullRefreshRenderState(activeScene=" + this.activeScene + ", hideK2er=" + this.hideK2er + ", labelOpacity=" + this.labelOpacity + ", mapperSizeOffset=" + this.mapperSizeOffset + ", mapperTextSizeOffset=" + this.mapperTextSizeOffset + ", labelTextSizeOffset=" + this.labelTextSizeOffset + ", largeMapperSize=" + this.largeMapperSize + ", smallMapperSize=" + this.smallMapperSize + ", hideInfo=" + this.hideInfo + ")";
    }
}
