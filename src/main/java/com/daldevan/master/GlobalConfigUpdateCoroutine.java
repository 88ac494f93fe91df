/*
 * Coroutine that has the bridge client send the "globalConfigUpdate" command and then completes.
 * It never suspends: invoke creates a copy bound to the given continuation, runs the body once
 * with Unit, and returns Unit instead of the body's value.
 */
package com.daldevan.master;

import app.overlay.BridgeClientHandler;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class GlobalConfigUpdateCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public GlobalConfigUpdateCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance is built for each launch, always with arity 2, and the class holds no
        // fields to carry between runs.
        return new GlobalConfigUpdateCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        GlobalConfigUpdateCoroutine coroutine = (GlobalConfigUpdateCoroutine) create(scope, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before the command goes out.
        ResultKt.throwOnFailure(value);
        BridgeClientHandler.mainInstance.sendCommand("globalConfigUpdate");
        return Unit.INSTANCE;
    }
}
