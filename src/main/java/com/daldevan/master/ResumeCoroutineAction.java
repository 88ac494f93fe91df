/*
 * Runs a coroutine body that tells the main BridgeClientHandler instance to update its mapping
 * apps. invoke creates a fresh instance through a, using the given continuation, and runs d on it
 * directly.
 */
package com.daldevan.master;

import app.input.BridgeClientHandler;

/**
 * Coroutine that asks the bridge client to update its mapping apps.
 */
public final class ResumeCoroutineAction extends M5.g_2 implements T5.p {
    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        // Each call gets a new instance with arity 2 and the given continuation; the Object
        // argument is not stored.
        return new ResumeCoroutineAction(2, continuation);
    }

    @Override
    public final Object d(Object obj) {
        L5.a_2 suspended = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        // d always finishes in one pass and returns G5.l.a after the update, never the
        // COROUTINE_SUSPENDED marker.
        BridgeClientHandler.mainInstance.updateMappingApps();
        return G5.l.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        b6.t_2 scope = (b6.t_2) obj;
        ResumeCoroutineAction appDetailSettingsAction = (ResumeCoroutineAction) a((K5.f_2) obj2, scope);
        G5.l unit = G5.l.a;
        appDetailSettingsAction.d(unit);
        return unit;
    }

    public ResumeCoroutineAction(int i2, K5.f_2 continuation) {
        super(i2, continuation);
    }
}
