/*
 * Enumerates sixteen feature kinds; getEntries returns a Kotlin EnumEntries list built once from
 * values(), so any code relying on ordinals or list positions depends on this declaration order.
 */
package com.daldevan.master.models.data;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum VipFeatureType {
    AD_FREE,
    HYBRID_MODE,
    MULTI_SCENES,
    FREE_LOOK_STICK,
    FREE_LOOK,
    MOBA_CANCEL,
    MOBA_DPAD,
    SWIPE,
    SIMPLE_SWIPE,
    ZOOM_IO,
    FOUR_WAY_SWIPE,
    STICK_MOUSE,
    RECOIL,
    MACRO,
    MOBA_STICK,
    MOBA;

    private static final EnumEntries<VipFeatureType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VipFeatureType> getEntries() {
        return entries;
    }
}
