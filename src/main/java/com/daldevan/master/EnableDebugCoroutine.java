/*
 * Suspend block that switches debugging on: it enables debug in CoreRuntime, turns on
 * RemoteConfigHelper logging and sets AppLogger's static enabled flag. Unlike
 * DisableDebugCoroutine, it leaves RemoteConfigHelper's debug mode untouched. invoke creates a new
 * instance for the continuation, runs invokeSuspend once with Unit, and returns Unit.
 */
package com.daldevan.master;

import config.RemoteConfigHelper;
import continuations.SuspendContinuation;
import coroutines.Scope;
import functions.Func2;
import lambdas.SuspendLambdaBase;
import logging.AppLogger;
import results.ResultHelper;
import suspendstate.SuspendMarker;
import unit.UnitValue;

public final class EnableDebugCoroutine extends SuspendLambdaBase implements Func2 {

    public EnableDebugCoroutine(int arity, SuspendContinuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final SuspendContinuation create(SuspendContinuation continuation, Object obj) {
        return new EnableDebugCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        EnableDebugCoroutine coroutine = (EnableDebugCoroutine) create((SuspendContinuation) obj2, scope);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any flag changes.
        ResultHelper.throwOnFailure(obj);
        CoreRuntime.getInstance();
        CoreRuntime.enableDebug();
        RemoteConfigHelper.INSTANCE.setLogEnabled(true);
        // Static flag, so logging comes back on for the whole app.
        AppLogger.enabled = true;
        return UnitValue.INSTANCE;
    }
}
