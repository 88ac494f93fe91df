/*
 * Suspend block that turns debugging off in every place it is tracked: CoreRuntime,
 * RemoteConfigHelper's debug and log flags, and AppLogger's static enabled flag. invoke builds a
 * new instance for the given continuation, runs invokeSuspend once with Unit, and returns Unit
 * whatever that call returned. Unlike EnableDebugCoroutine, it also changes RemoteConfigHelper's
 * debug mode.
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

public final class DisableDebugCoroutine extends SuspendLambdaBase implements Func2 {

    public DisableDebugCoroutine(int arity, SuspendContinuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final SuspendContinuation create(SuspendContinuation continuation, Object obj) {
        // The arity is fixed at 2, whatever arity this instance was built with.
        return new DisableDebugCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        DisableDebugCoroutine coroutine = (DisableDebugCoroutine) create((SuspendContinuation) obj2, scope);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        // A failure in the resumed value is rethrown before any flag is changed.
        ResultHelper.throwOnFailure(obj);
        CoreRuntime.getInstance();
        CoreRuntime.disableDebug();
        RemoteConfigHelper remoteConfigHelper = RemoteConfigHelper.INSTANCE;
        remoteConfigHelper.setDebugMode(false);
        remoteConfigHelper.setLogEnabled(false);
        // enabled is a static field, so this silences AppLogger for the whole app, not just this
        // block.
        AppLogger.enabled = false;
        return UnitValue.INSTANCE;
    }
}
