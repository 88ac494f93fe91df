/*
 * Suspend block that turns debugging off in every place it is tracked: CoreRuntime,
 * RemoteConfigHelper's debug and log flags, and AppLogger's static enabled flag. invoke builds a
 * new instance for the given continuation, runs invokeSuspend once with Unit, and returns Unit
 * whatever that call returned. Unlike EnableDebugCoroutine, it also changes RemoteConfigHelper's
 * debug mode.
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

public final class DisableDebugCoroutine extends SuspendLambda implements Function2 {

    public DisableDebugCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity is fixed at 2, whatever arity this instance was built with.
        return new DisableDebugCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        DisableDebugCoroutine coroutine = (DisableDebugCoroutine) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in the resumed value is rethrown before any flag is changed.
        ResultKt.throwOnFailure(obj);
        CoreRuntime.getInstance();
        CoreRuntime.disableDebug();
        RemoteConfigHelper remoteConfigHelper = RemoteConfigHelper.INSTANCE;
        remoteConfigHelper.setDebugMode(false);
        remoteConfigHelper.setLogEnabled(false);
        // enabled is a static field, so this silences AppLogger for the whole app, not just this
        // block.
        AppLogger.enabled = false;
        return Unit.INSTANCE;
    }
}
