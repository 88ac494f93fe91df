/*
 * Enumerates four ad formats; getEntries returns a Kotlin EnumEntries list built once from
 * values(), in declaration order.
 */
package com.daldevan.master.models.data;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    APP_OPEN;

    private static final EnumEntries<AdType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AdType> getEntries() {
        return entries;
    }
}
