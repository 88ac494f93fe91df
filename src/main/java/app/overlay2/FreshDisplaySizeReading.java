/*
 * Immutable value holding one display's id, rotation, width, height and logicalSemantics flag,
 * with field-by-field equality, a matching hash and a readable toString, so two readings can be
 * compared or used as map keys.
 */
package app.overlay2;

public final class FreshDisplaySizeReading {
   public final int displayId;
   public final int rotation;
   public final int width;
   public final int height;
   public final boolean logicalSemantics;

   /**
    * The parameters are not in field order, because logicalSemantics comes before height, so new
    * FreshDisplaySizeReading(0, 1, 1080, true, 2400) stores width 1080 and height 2400.
    */
   public FreshDisplaySizeReading(int displayId, int rotation, int width, boolean logicalSemantics, int height) {
      this.displayId = displayId;
      this.rotation = rotation;
      this.width = width;
      this.height = height;
      this.logicalSemantics = logicalSemantics;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof FreshDisplaySizeReading other)) {
         return false;
      } else if (this.displayId != other.displayId) {
         return false;
      } else if (this.rotation != other.rotation) {
         return false;
      } else if (this.width != other.width) {
         return false;
      } else if (this.height != other.height) {
         return false;
      } else {
         return this.logicalSemantics == other.logicalSemantics;
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields in declaration order with multiplier 31, so equal readings always hash
      // alike.
      int result = Integer.hashCode(this.displayId);
      result = result * 31 + Integer.hashCode(this.rotation);
      result = result * 31 + Integer.hashCode(this.width);
      result = result * 31 + Integer.hashCode(this.height);
      return result * 31 + Boolean.hashCode(this.logicalSemantics);
   }

   @Override
   public final String toString() {
      return "FreshDisplaySizeReading(displayId=" + this.displayId + ", rotation=" + this.rotation + ", width=" + this.width + ", height=" + this.height + ", logicalSemantics=" + this.logicalSemantics + ")";
   }
}
