/*
 * Pairs a group type string with its list of mapping keys, and gives the pair value equality. Two
 * groups are equal when both the type and the list are equal.
 */
package app.mapping.scene;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MappingKeyGroup {
   public final String groupType;
   public final List mappingKeys;

   public MappingKeyGroup(String groupType, List mappingKeys) {
      this.groupType = groupType;
      this.mappingKeys = mappingKeys;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof MappingKeyGroup)) {
         return false;
      } else {
         MappingKeyGroup other = (MappingKeyGroup)o;
         if (!Intrinsics.areEqual(this.groupType, other.groupType)) {
            return false;
         } else {
            // The list comparison is by element, so two separate lists with the same contents
            // count as equal.
            return Intrinsics.areEqual(this.mappingKeys, other.mappingKeys);
         }
      }
   }

   @Override
   public int hashCode() {
      // Calls hashCode on both fields directly, so either field being null throws here, even
      // though equals accepts nulls.
      return this.groupType.hashCode() * 31 + this.mappingKeys.hashCode();
   }

   @Override
   public String toString() {
      return "MappingKeyGroup(groupType=" + this.groupType + ", mappingKeys=" + this.mappingKeys + ")";
   }
}
