package com.daldevan.master;

import base.Unit;
import app.overlay.BridgeClientHandler;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import log.Logger2;
import results.ResultSupport;
import scope.CoroutineScope;

/**
 * Startup work written as a coroutine body. It never suspends: it loads keymaps, then enables
 * logging and the bridge client.
 */
public final class StartupInitCoroutine extends SuspendLambda implements Function2 {
    public StartupInitCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }


    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultSupport.throwOnFailure(obj);
        KeymapFileStore.getInstance().getClass();
        // Keymaps are loaded before the bridge client is switched on.
        KeymapFileStore.load();
        BridgeClientHandler bridgeClientHandler = BridgeClientHandler.INSTANCE;
        bridgeClientHandler.setAutoStart(true);
        // Logging is turned on just before the bridge client is enabled.
        Logger2.enabled = true;
        bridgeClientHandler.setEnabled(true);
        return Unit.INSTANCE;
    }


    @Override 
    public final Continuation create(Continuation continuation, Object obj) {
        return new StartupInitCoroutine(2, continuation);
    }


    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((StartupInitCoroutine) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }
}
