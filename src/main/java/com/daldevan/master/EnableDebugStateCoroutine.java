/*
 * Coroutine body that switches debug logging on in three places: it creates the write-log flag
 * through KeymapFileStore, tells the main BridgeClientHandler to log to file, and sets the global
 * Logger.enabled switch. ResetDebugStateCoroutine clears the same three settings. The body does
 * not suspend and returns Unit.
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

public final class EnableDebugStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public EnableDebugStateCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnableDebugStateCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        EnableDebugStateCoroutine coroutine = (EnableDebugStateCoroutine) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invoke discards the body's own result and always returns Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        KeymapFileStore.getInstance().getClass();
        KeymapFileStore.touchWriteLogFlag();
        BridgeClientHandler.mainInstance.setLogToFile(true);
        Logger.enabled = true;
        return Unit.INSTANCE;
    }
}
