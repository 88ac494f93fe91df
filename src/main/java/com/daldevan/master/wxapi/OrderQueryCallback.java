package com.daldevan.master.wxapi;

import com.daldevan.master.models.data.QueryOrderResponse;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OrderQueryCallback extends Lambda implements Function1 {
    public final WXPayEntryActivity activity;

    public OrderQueryCallback(WXPayEntryActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullExpressionValue(result, "result");
        Object obj = result.value;
        if (!(obj instanceof Result.Failure)) {
            QueryOrderResponse queryOrderResponse = (QueryOrderResponse) obj;
            activity.apiViewModel.onOrderConfirmed(activity);
        }
        return Unit.INSTANCE;
    }
}
