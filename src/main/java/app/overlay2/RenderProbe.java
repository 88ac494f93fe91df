/*
 * Immutable value pairing a screen width and height with a current flag, compared by all three
 * fields, so two probes match only when both size and flag agree.
 */
package app.overlay2;

public final class RenderProbe {
   public final int screenWidth;
   public final int screenHeight;
   public final boolean current;

   public RenderProbe(int screenWidth, int screenHeight, boolean current) {
      this.screenWidth = screenWidth;
      this.screenHeight = screenHeight;
      this.current = current;
   }

   @Override
   public final String toString() {
      return "RenderProbe(screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ", current=" + this.current + ")";
   }

   @Override
   public final int hashCode() {
      // Folds width, then height, then the flag with multiplier 31, so equal probes hash alike.
      int result = Integer.hashCode(this.screenWidth);
      result = result * 31 + Integer.hashCode(this.screenHeight);
      return result * 31 + Boolean.hashCode(this.current);
   }

   @Override
   public final boolean equals(Object obj) {
      // Checks fields in the same order as the hash and returns false at the first mismatch.
      if (this == obj) {
         return true;
      } else if (!(obj instanceof RenderProbe other)) {
         return false;
      } else if (this.screenWidth != other.screenWidth) {
         return false;
      } else if (this.screenHeight != other.screenHeight) {
         return false;
      } else {
         return this.current == other.current;
      }
   }
}
