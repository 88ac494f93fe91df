/*
 * Suspend block bound to a K2InfoActivity. It runs ToastHelper.checkStatus on the application
 * context and returns the result as its own. invoke creates a fresh copy for the given
 * continuation and runs invokeSuspend on it straight away with Unit.
 */
package com.daldevan.master;

import android.content.Context;

import continuations.SuspendContinuation;
import coroutines.Scope;
import functions.Func2;
import app.launch.ToastHelper;
import intrinsics.KotlinIntrinsics;
import lambdas.SuspendLambdaBase;
import results.ResultHelper;
import suspendstate.SuspendMarker;
import unit.UnitValue;

public final class InfoContextCoroutine extends SuspendLambdaBase implements Func2 {
    /**
     * Carried into every copy made by create, so each run targets the same activity.
     */
    public final K2InfoActivity activity;

    public InfoContextCoroutine(K2InfoActivity activity, SuspendContinuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final SuspendContinuation create(SuspendContinuation continuation, Object obj) {
        return new InfoContextCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        return ((InfoContextCoroutine) create((SuspendContinuation) obj2, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        // A failure carried in the resumed value is rethrown before the context is touched.
        ResultHelper.throwOnFailure(obj);
        Context applicationContext = this.activity.getApplicationContext();
        KotlinIntrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Uses the application context rather than the activity itself; whatever checkStatus
        // returns becomes the block's result.
        return ToastHelper.checkStatus(applicationContext);
    }
}
