/*
 * Suspend block that switches debugging on: it enables debug in CoreRuntime, turns on
 * RemoteConfigHelper logging and sets AppLogger's static enabled flag. Unlike
 * DisableDebugCoroutine, it leaves RemoteConfigHelper's debug mode untouched. invoke creates a new
 * instance for the continuation, runs invokeSuspend once with Unit, and returns Unit.
 */
package com.daldevan.master;

import config.RemoteConfigHelper;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import logging.AppLogger;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class EnableDebugCoroutine extends SuspendLambda implements Function2 {

    public EnableDebugCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnableDebugCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        EnableDebugCoroutine coroutine = (EnableDebugCoroutine) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any flag changes.
        ResultKt.throwOnFailure(obj);
        CoreRuntime.getInstance();
        CoreRuntime.enableDebug();
        RemoteConfigHelper.INSTANCE.setLogEnabled(true);
        // Static flag, so logging comes back on for the whole app.
        AppLogger.enabled = true;
        return Unit.INSTANCE;
    }
}
