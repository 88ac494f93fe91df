/*
 * Coroutine that has the bridge client send the "globalConfigUpdate" command and then completes.
 * It never suspends: invoke creates a copy bound to the given continuation, runs the body once
 * with Unit, and returns Unit instead of the body's value.
 */
package com.daldevan.master;

import app.bridge2.BridgeClientHandler;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class GlobalConfigUpdateCoroutine extends SuspendLambda implements Function2 {
    public GlobalConfigUpdateCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // A fresh instance is built for each launch, always with arity 2, and the class holds no
        // fields to carry between runs.
        return new GlobalConfigUpdateCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        GlobalConfigUpdateCoroutine coroutine = (GlobalConfigUpdateCoroutine) create((Continuation) p2, scope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before the command goes out.
        ResultKt.throwOnFailure(value);
        BridgeClientHandler.instance.sendCommand("globalConfigUpdate");
        return Unit.INSTANCE;
    }
}
