package com.daldevan.master.models.data;

import enums.EnumEntries;

import helpers.ServiceStatus;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    APP_OPEN;

    private static final EnumEntries<AdType> entries = ServiceStatus.enumEntries(values());

    public static EnumEntries<AdType> getEntries() {
        return entries;
    }
}
