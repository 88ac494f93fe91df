package com.daldevan.master;

import app.overlay.BridgeClientHandler;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import logging.Logger;

/**
 * Turns debug output off. It deletes the write-log flag, stops device debugging and file logging,
 * and disables Logger debug output. The enable counterpart never turns device debugging on.
 */
public final class ResetDebugStateCoroutine extends M5.g_2 implements Function2 {
    public ResetDebugStateCoroutine(int i, K5.f_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        // Copies are always built with arity 2.
        return new ResetDebugStateCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        b6.t_2 coroutineScope = (b6.t_2) obj;
        ResetDebugStateCoroutine coroutine = (ResetDebugStateCoroutine) a((K5.f_2) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.d(unit);
        // The body runs synchronously inside invoke and never suspends.
        return unit;
    }

    @Override
    public final Object d(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        KeymapFileStore.getInstance().getClass();
        KeymapFileStore.deleteWriteLogFlag();
        BridgeClientHandler bridgeClientHandler = BridgeClientHandler.mainInstance;
        bridgeClientHandler.setDevicesDebugging(false);
        bridgeClientHandler.setLogToFile(false);
        Logger.enabled = false;
        return Unit.INSTANCE;
    }
}
