/*
 * Immutable holder for a ratio together with a price and currency string.
 */
package com.daldevan.master;

public final class PriceInfo {
    public final float ratio;
    public final String price;
    public final String currency;

    public PriceInfo(float ratio, String price, String currency) {
        this.ratio = ratio;
        this.price = price;
        this.currency = currency;
    }
}
