/*
 * Startup coroutine body that loads the saved keymap files, then turns on auto-start and the
 * enabled flag of the bridge client handler, switching the global logger on between the two. It
 * keeps no state and never suspends; invoke creates a fresh instance through create and runs it at
 * once.
 */
package com.daldevan.master;

import kotlin.Unit;
import app.overlay.BridgeClientHandler;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import logging.Logger2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class StartupInitCoroutine extends SuspendLambda implements Function2 {
    public StartupInitCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }


    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // getInstance is called so the singleton exists before the static load; the getClass call
        // throws if it returned null.
        KeymapFileStore.getInstance().getClass();
        KeymapFileStore.load();
        BridgeClientHandler bridgeClientHandler = BridgeClientHandler.INSTANCE;
        bridgeClientHandler.setAutoStart(true);
        // A static flag, so it holds for the whole process and not only for this handler.
        Logger2.enabled = true;
        bridgeClientHandler.setEnabled(true);
        return Unit.INSTANCE;
    }


    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        // create always passes arity 2, whatever arity this instance was built with.
        return new StartupInitCoroutine(2, continuation);
    }


    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((StartupInitCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
