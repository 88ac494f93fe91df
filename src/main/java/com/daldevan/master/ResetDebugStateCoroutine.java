/*
 * Coroutine body that switches debug logging off. It deletes the write-log flag through
 * KeymapFileStore, turns off device debugging and file logging on the main BridgeClientHandler,
 * and clears Logger.enabled. It reverses EnableDebugStateCoroutine and also turns device debugging
 * off, which the enabling side never turns on.
 */
package com.daldevan.master;

import app.overlay.BridgeClientHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import logging.Logger;

public final class ResetDebugStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The given arity is passed on here; create always uses 2, the arity of Function2.
     */
    public ResetDebugStateCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetDebugStateCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ResetDebugStateCoroutine coroutine = (ResetDebugStateCoroutine) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's result is dropped and Unit is always returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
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
