/*
 * Runs one coroutine body that sends the "clearOfflineDevices" command through the shared
 * BridgeClientHandler.mainInstance and completes with Unit. invoke builds a fresh instance through
 * create and runs invokeSuspend directly on the calling thread, so the command goes out before
 * invoke returns.
 */
package com.daldevan.master;

import app.overlay.BridgeClientHandler;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ClearOfflineDevicesCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public ClearOfflineDevicesCoroutine(int i6, Continuation completion) {
        super(i6, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The receiver argument is ignored; each call yields a new instance of arity 2 bound only
        // to the given completion.
        return new ClearOfflineDevicesCoroutine(2, completion);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        ClearOfflineDevicesCoroutine coroutine = (ClearOfflineDevicesCoroutine) create(scope, (Continuation) obj2);
        Unit result = Unit.INSTANCE;
        // The return value of invokeSuspend is discarded and Unit is returned, since the body
        // never suspends.
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before any command is sent.
        ResultKt.throwOnFailure(obj);
        BridgeClientHandler.mainInstance.sendCommand("clearOfflineDevices");
        return Unit.INSTANCE;
    }
}
