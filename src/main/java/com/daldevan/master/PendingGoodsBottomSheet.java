/*
 * Value type holding a title, a goods list and a Google Play fallback flag. It defines value
 * equality, hashing and a readable form so instances can be compared and logged.
 */
package com.daldevan.master;

import java.util.List;
import java.util.Objects;

public final class PendingGoodsBottomSheet {
    /**
     * Raw List; element type is not fixed here.
     */
    public final List goods;
    public final String title;
    public final boolean allowGooglePlayFallback;

    public PendingGoodsBottomSheet(String title, List goods, boolean allowGooglePlayFallback) {
        this.goods = goods;
        this.title = title;
        this.allowGooglePlayFallback = allowGooglePlayFallback;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingGoodsBottomSheet)) {
            return false;
        }
        PendingGoodsBottomSheet pendingGoodsBottomSheet = (PendingGoodsBottomSheet) other;
        // Equality compares all three fields; goods and title are compared null-safely through
        // Objects.equals.
        return Objects.equals(this.goods, pendingGoodsBottomSheet.goods) && Objects.equals(this.title, pendingGoodsBottomSheet.title) && this.allowGooglePlayFallback == pendingGoodsBottomSheet.allowGooglePlayFallback;
    }

    @Override
    public int hashCode() {
        // goods is hashed directly, so hashCode needs a non-null list even though equals accepts
        // null; a null title contributes 0.
        int iHashCode = this.goods.hashCode() * 31;
        String str = this.title;
        // Result = (goods.hashCode() * 31 + titleHash) * 31 + 1231 for true or 1237 for false,
        // following Boolean.hashCode.
        return ((iHashCode + (str == null ? 0 : str.hashCode())) * 31) + Boolean.hashCode(this.allowGooglePlayFallback);
    }

    @Override
    public String toString() {
        return "PendingGoodsBottomSheet(goods=" + this.goods + ", title=" + this.title + ", allowGooglePlayFallback=" + this.allowGooglePlayFallback + ')';
    }
}
