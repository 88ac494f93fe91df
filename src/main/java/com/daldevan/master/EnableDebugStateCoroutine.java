package com.daldevan.master;

import app.overlay.BridgeClientHandler;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import logging.Logger;

/**
 * Turns debug output on. It creates the write-log flag, enables bridge file logging and turns on
 * Logger debug output. It never suspends.
 */
public final class EnableDebugStateCoroutine extends M5.g_2 implements Function2 {
    public EnableDebugStateCoroutine(int i, K5.f_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        // Copies are always built with arity 2.
        return new EnableDebugStateCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        b6.t_2 coroutineScope = (b6.t_2) obj;
        EnableDebugStateCoroutine coroutine = (EnableDebugStateCoroutine) a((K5.f_2) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.d(unit);
        return unit;
    }

    @Override
    public final Object d(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        KeymapFileStore.getInstance().getClass();
        KeymapFileStore.touchWriteLogFlag();
        BridgeClientHandler.mainInstance.setLogToFile(true);
        Logger.enabled = true;
        return Unit.INSTANCE;
    }
}
