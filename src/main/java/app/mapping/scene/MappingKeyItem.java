/*
 * Describes one mapping entry as a value: an icon resource id, a title, an item type and a
 * show-info flag. Equality, hashing and the text form all cover all four fields.
 */
package app.mapping.scene;

import kotlin.jvm.internal.Intrinsics;

public final class MappingKeyItem {
   public final int iconResId;
   public final String title;
   public final MappingItemType mappingItemType;
   public final boolean isShowInfo;

   public MappingKeyItem(int iconResId, String title, MappingItemType mappingItemType, boolean isShowInfo) {
      // Only the type is checked for null; title may be null, and equals handles that through
      // areEqual.
      Intrinsics.checkNotNullParameter(mappingItemType, "mappingItemType");
      this.iconResId = iconResId;
      this.title = title;
      this.mappingItemType = mappingItemType;
      this.isShowInfo = isShowInfo;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof MappingKeyItem) {
            MappingKeyItem other = (MappingKeyItem)o;
            // The type is compared by reference, while the title is compared with a null-safe
            // equals.
            if (this.iconResId == other.iconResId && Intrinsics.areEqual(this.title, other.title) && this.mappingItemType == other.mappingItemType && this.isShowInfo == other.isShowInfo) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Passes a helper the icon id's hash times 31, the multiplier 31 and the title. Its return
      // value is the partial hash.
      int partial = t0.a_2.d(Integer.hashCode(this.iconResId) * 31, 31, this.title);
      // Adds the type's hash to the partial hash, multiplies the sum by 31 and adds the flag's
      // hash, so all four fields affect the result.
      return (this.mappingItemType.hashCode() + partial) * 31
         + Boolean.hashCode(this.isShowInfo);
   }

   @Override
   public String toString() {
      return "MappingKeyItem(iconResId="
         + this.iconResId
         + ", title="
         + this.title
         + ", mappingItemType="
         + this.mappingItemType
         + ", isShowInfo="
         + this.isShowInfo
         + ")";
   }
}
