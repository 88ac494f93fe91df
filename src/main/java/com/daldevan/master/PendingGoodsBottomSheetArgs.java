/*
 * Holds the arguments for a pending-goods bottom sheet: a required goods list, an optional title
 * and a fallback flag. Equality, hashing and the text form are all built from these three fields.
 */
package com.daldevan.master;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PendingGoodsBottomSheetArgs {
    public final boolean allowGooglePlayFallback;
    /**
     * Required: the constructor throws if it is null.
     */
    public final List goods;
    /**
     * May be null; equals, hashCode and toString all accept a null title.
     */
    public final String title;

    public PendingGoodsBottomSheetArgs(String title, List goods, boolean allowGooglePlayFallback) {
        Intrinsics.checkNotNullParameter(goods, "goods");
        this.goods = goods;
        this.title = title;
        this.allowGooglePlayFallback = allowGooglePlayFallback;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingGoodsBottomSheetArgs)) {
            return false;
        }
        PendingGoodsBottomSheetArgs pendingGoodsBottomSheetArgs = (PendingGoodsBottomSheetArgs) obj;
        return Intrinsics.areEqual(this.goods, pendingGoodsBottomSheetArgs.goods) && Intrinsics.areEqual(this.title, pendingGoodsBottomSheetArgs.title) && this.allowGooglePlayFallback == pendingGoodsBottomSheetArgs.allowGooglePlayFallback;
    }

    public final int hashCode() {
        // Combines the fields as ((goods hash * 31 + title hash or 0) * 31) + flag hash; e.g.
        // goods hash 1, no title and false give (31 + 0) * 31 + 1237 = 2198.
        int hashCode = this.goods.hashCode() * 31;
        String str = this.title;
        return Boolean.hashCode(this.allowGooglePlayFallback) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    public final String toString() {
        return "PendingGoodsBottomSheet(goods=" + this.goods + ", title=" + this.title + ", allowGooglePlayFallback=" + this.allowGooglePlayFallback + ")";
    }
}
