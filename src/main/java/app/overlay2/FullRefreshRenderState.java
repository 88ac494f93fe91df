/*
 * Immutable snapshot of the inputs for a full overlay redraw: the active scene, two hide flags,
 * the label opacity, three size offsets, and the large and small mapper sizes. Equality and
 * hashing cover all nine fields, so comparing two snapshots tells whether any of these inputs
 * changed. Two snapshots are equal only when every field matches.
 */
package app.overlay2;

import com.daldevan.base.mapping.SceneData;

import kotlin.jvm.internal.Intrinsics;

public final class FullRefreshRenderState {
   /**
    * May be null. hashCode maps null to 0 and equals uses a null-tolerant comparison, so two
    * states with no scene can still be equal.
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

   @Override
   public final String toString() {
      return "FullRefreshRenderState(activeScene=" + this.activeScene + ", hideK2er=" + this.hideK2er + ", labelOpacity=" + this.labelOpacity + ", mapperSizeOffset=" + this.mapperSizeOffset + ", mapperTextSizeOffset=" + this.mapperTextSizeOffset + ", labelTextSizeOffset=" + this.labelTextSizeOffset + ", largeMapperSize=" + this.largeMapperSize + ", smallMapperSize=" + this.smallMapperSize + ", hideInfo=" + this.hideInfo + ")";
   }

   @Override
   public final int hashCode() {
      // A null scene contributes 0, so hashing never dereferences it. The remaining fields follow
      // in declaration order with multiplier 31.
      int result = this.activeScene == null ? 0 : this.activeScene.hashCode();
      result = result * 31 + Boolean.hashCode(this.hideK2er);
      result = result * 31 + Float.hashCode(this.labelOpacity);
      result = result * 31 + Integer.hashCode(this.mapperSizeOffset);
      result = result * 31 + Integer.hashCode(this.mapperTextSizeOffset);
      result = result * 31 + Integer.hashCode(this.labelTextSizeOffset);
      result = result * 31 + Integer.hashCode(this.largeMapperSize);
      result = result * 31 + Integer.hashCode(this.smallMapperSize);
      return result * 31 + Boolean.hashCode(this.hideInfo);
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof FullRefreshRenderState other)) {
         return false;
      } else if (!Intrinsics.areEqual(this.activeScene, other.activeScene)) {
         return false;
      } else if (this.hideK2er != other.hideK2er) {
         return false;
      } else if (Float.compare(this.labelOpacity, other.labelOpacity) != 0) {
         return false;
      } else if (this.mapperSizeOffset != other.mapperSizeOffset) {
         return false;
      } else if (this.mapperTextSizeOffset != other.mapperTextSizeOffset) {
         return false;
      } else if (this.labelTextSizeOffset != other.labelTextSizeOffset) {
         return false;
      } else if (this.largeMapperSize != other.largeMapperSize) {
         return false;
      } else if (this.smallMapperSize != other.smallMapperSize) {
         return false;
      } else {
         return this.hideInfo == other.hideInfo;
      }
   }
}
