/*
 * Background job that puts the app into its ads-enabled state: it records that in CoreSettings,
 * turns file logging on through the bridge client and enables AppLog. Unlike the disable job it
 * sends no device-debugging message.
 */
package com.daldevan.master;

import app.bridge2.BridgeClientHandler;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import logging.AppLog;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class EnableAdsCoroutine extends SuspendLambda implements Function2 {
    public EnableAdsCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnableAdsCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EnableAdsCoroutine coroutine = (EnableAdsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        // The body runs at once, and invoke returns Unit rather than the body's own value.
        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoreSettings.getInstance().getClass();
        CoreSettings.markAdsEnabled();

        BridgeClientHandler.instance.sendLogToFile(true);
        // Local logging is enabled only after file logging has been requested from the bridge.
        AppLog.enabled = true;
        return Unit.INSTANCE;
    }
}
