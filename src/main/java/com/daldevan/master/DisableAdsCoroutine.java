/*
 * Background job that switches the app into its ads-disabled state: it records that in
 * CoreSettings, tells the bridge client to stop device debugging and file logging, and turns off
 * AppLog. create binds a new copy to a continuation and invoke runs it straight through with Unit,
 * returning Unit.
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

public final class DisableAdsCoroutine extends SuspendLambda implements Function2 {
    public DisableAdsCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity is always 2 here, whatever the current instance was built with, matching the
        // two-argument invoke.
        return new DisableAdsCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DisableAdsCoroutine coroutine = (DisableAdsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoreSettings.getInstance().getClass();
        CoreSettings.markAdsDisabled();

        BridgeClientHandler bridge = BridgeClientHandler.instance;
        bridge.sendDevicesDebugging(false);
        bridge.sendLogToFile(false);

        // AppLog is switched off only after both bridge messages have been sent.
        AppLog.enabled = false;
        return Unit.INSTANCE;
    }
}
