/*
 * Fills in an EasyFloat callback builder for the PairService floating window. Creation goes to a
 * PairWindowCallback holding the starting x and y, show and hide events go to handlers bound to
 * the service, and dismissal only logs.
 */
package com.daldevan.master;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PairFloatRegistrar extends Lambda implements Function1 {
    public final PairService service;
    public final int initialX;
    public final int initialY;

    public PairFloatRegistrar(PairService pairService, int i, int i2) {
        super(1);
        this.service = pairService;
        this.initialX = i;
        this.initialY = i2;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        FloatCallbacks.Builder registerCallback = (FloatCallbacks.Builder) obj;
        // The builder arrives as the receiver of the registerCallback block; a null receiver
        // throws NullPointerException here before any callback is set.
        Intrinsics.checkNotNullParameter(registerCallback, "$this$registerCallback");
        registerCallback.createResult(new PairWindowCallback(this.service, this.initialX, this.initialY));
        registerCallback.show(new PairViewShowHandler(this.service));
        registerCallback.hide(new PairHideCallback(this.service));
        registerCallback.dismiss(PairFloatDismissCallback.INSTANCE);
        return Unit.INSTANCE;
    }
}
