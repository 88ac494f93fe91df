/*
 * Wraps a single call to BridgeClientHandler.mainInstance.updateMappingApps() as a two-argument
 * coroutine body that takes a CoroutineScope and a Continuation.
 */
package com.daldevan.master;

import app.overlay.BridgeClientHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Coroutine that asks the main bridge client to update its mapping apps
public final class PresetSyncCoroutine extends M5.g_2 implements Function2 {
    @Override
    public Continuation a(Continuation continuation, Object obj) {
        // Builds a fresh instance with arity 2 for every run; the scope argument is not kept.
        return new PresetSyncCoroutine(2, continuation);
    }

    @Override
    public Object d(Object obj) {
        CoroutineSingletons coroutinessingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        BridgeClientHandler.mainInstance.updateMappingApps();
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // invoke follows the create-then-run shape of Kotlin suspend lambdas: it builds a new
        // instance bound to the continuation and runs its body at once with Unit.
        PresetSyncCoroutine presetSync = (PresetSyncCoroutine) a((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        presetSync.d(unit);
        return unit;
    }

    public PresetSyncCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
