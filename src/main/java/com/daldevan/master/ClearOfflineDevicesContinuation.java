/*
 * Coroutine body that sends the "clearOfflineDevices" command through
 * BridgeClientHandler.mainInstance and completes with G5.l.a without suspending. invoke builds a
 * fresh instance through a and runs its d directly, so each invocation sends the command exactly
 * once.
 */
package com.daldevan.master;

import app.input.BridgeClientHandler;

public final class ClearOfflineDevicesContinuation extends M5.g_2 implements T5.p {
    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        // Ignores obj and creates a new instance bound to the given continuation, passing 2 to the
        // superclass.
        return new ClearOfflineDevicesContinuation(2, continuation);
    }

    @Override
    public final Object d(Object obj) {
        L5.a_2 suspended = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        BridgeClientHandler.mainInstance.sendCommand("clearOfflineDevices");
        return G5.l.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        b6.t_2 scope = (b6.t_2) obj;
        ClearOfflineDevicesContinuation continuation = (ClearOfflineDevicesContinuation) a((K5.f_2) obj2, scope);
        G5.l unit = G5.l.a;
        // d runs on the new copy, not on this instance, so repeated invokes do not share any
        // state.
        continuation.d(unit);
        return unit;
    }

    public ClearOfflineDevicesContinuation(int i10, K5.f_2 continuation) {
        super(i10, continuation);
    }
}
