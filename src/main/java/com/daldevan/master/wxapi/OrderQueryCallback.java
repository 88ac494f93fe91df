/*
 * Kotlin function of one argument, holding a payment activity; given a result object, it acts only
 * when ApiResults reports success.
 */
package com.daldevan.master.wxapi;

import app.account.SessionStore;
import com.daldevan.master.ApiResults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OrderQueryCallback extends Lambda implements Function1 {
    public final WXPayEntryActivity activity;

    public OrderQueryCallback(WXPayEntryActivity activity) {
        // Arity one matches Function1's single invoke argument.
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        // A successful order query refreshes the membership (the query result itself is not read).
        if (ApiResults.isSuccess(o)) {
            SessionStore.refreshMembership(activity);
        }
        // Unit is returned on both paths.
        return Unit.INSTANCE;
    }
}
