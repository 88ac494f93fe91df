package com.daldevan.master;

import com.daldevan.master.models.data.Good;

import java.util.List;

/**
 * A goods bottom sheet that VipActivity could not show yet (window not ready): the arguments of
 * showGoodsBottomSheet, kept until flushPendingUi replays them.
 */
public final class PendingGoodsSheet {
    public final String title;
    public final List<Good> goods;
    public final boolean allowGooglePlayFallback;

    public PendingGoodsSheet(String title, List<Good> goods, boolean allowGooglePlayFallback) {
        this.title = title;
        this.goods = goods;
        this.allowGooglePlayFallback = allowGooglePlayFallback;
    }
}
