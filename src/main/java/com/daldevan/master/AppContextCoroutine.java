/*
 * Coroutine body that runs DialogUtils.isAppInstalled on the application context of a
 * K2InfoActivity and hands back its result. create binds a fresh copy to a continuation and invoke
 * runs it at once with Unit; unlike the ad coroutines, invoke returns the body's result instead of
 * Unit.
 */
package com.daldevan.master;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import app.core.DialogUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class AppContextCoroutine extends SuspendLambda implements Function2 {
    public final K2InfoActivity activity;

    public AppContextCoroutine(K2InfoActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppContextCoroutine(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AppContextCoroutine coroutine = (AppContextCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        return coroutine.invokeSuspend(unitValue);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here; otherwise the body runs to completion without
        // suspending.
        ResultKt.throwOnFailure(obj);
        // The application context, not the activity, is what gets passed on; a null one fails the
        // check on the next line.
        Context appContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        return DialogUtils.isAppInstalled(appContext);
    }
}
