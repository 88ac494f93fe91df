package com.daldevan.master;

import android.view.View;

import functions.Function1;
import runtime.Intrinsics;
import runtime.LambdaBase;
import stdlib.Unit;

/**
 * Forwards a floating window's hide event to the pair service, tagged "hide", together with the
 * view that was hidden.
 */
public final class PairHideCallback extends LambdaBase implements Function1 {
    public final PairService service;

    public PairHideCallback(PairService pairService) {
        super(1);
        this.service = pairService;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        View v = (View) obj;
        Intrinsics.checkNotNullParameter(v, "view");
        this.service.handleFloatEvent("hide", v);
        return Unit.INSTANCE;
    }
}
