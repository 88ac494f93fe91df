/*
 * Forwards the floating window's hide event to PairService as handleFloatEvent with the tag hide
 * and the window's view; a null view throws NullPointerException before the call.
 */
package com.daldevan.master;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PairHideCallback extends Lambda implements Function1 {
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
