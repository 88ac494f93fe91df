/*
 * Callback run when the pair floating window is dismissed; it only writes a log line and returns
 * Unit.
 */
package com.daldevan.master;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import logging.Logger2;

public final class PairFloatDismissCallback extends Lambda implements Function0 {
    /**
     * One shared instance is enough because the callback carries no state.
     */
    public static final PairFloatDismissCallback INSTANCE = new PairFloatDismissCallback(0);

    public PairFloatDismissCallback(int i) {
        super(i);
    }

    @Override // functions.Function0
    public final Object invoke() {
        Logger2.log("PairService pair float dismissed");
        return Unit.INSTANCE;
    }
}
