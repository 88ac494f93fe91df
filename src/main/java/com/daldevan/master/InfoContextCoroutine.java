/*
 * Suspend block bound to a K2InfoActivity. It runs ToastHelper.checkStatus on the application
 * context and returns the result as its own. invoke creates a fresh copy for the given
 * continuation and runs invokeSuspend on it straight away with Unit.
 */
package com.daldevan.master;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import app.launch.ToastHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class InfoContextCoroutine extends SuspendLambda implements Function2 {
    /**
     * Carried into every copy made by create, so each run targets the same activity.
     */
    public final K2InfoActivity activity;

    public InfoContextCoroutine(K2InfoActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InfoContextCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((InfoContextCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resumed value is rethrown before the context is touched.
        ResultKt.throwOnFailure(obj);
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Uses the application context rather than the activity itself; whatever checkStatus
        // returns becomes the block's result.
        return ToastHelper.checkStatus(applicationContext);
    }
}
