/*
 * Coroutine body that gets the K2InfoActivity's application context and returns what
 * DialogUtils.captureLogs produces for it. That value becomes the result of the coroutine. The
 * body does no suspending work. Like other SuspendLambda code, invoke builds a fresh instance
 * through create and runs it, so each call has its own state.
 */
package com.daldevan.master;

import android.content.Context;

import app.core.DialogUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationContextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final K2InfoActivity activity;

    /**
     * Arity 2 matches Function2, which takes a scope and a continuation.
     */
    public ApplicationContextCoroutine(K2InfoActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplicationContextCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // A new copy bound to the given continuation runs the body, and its result is returned
        // unchanged.
        return ((ApplicationContextCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine resumed with a failure, before any context is read.
        ResultKt.throwOnFailure(obj);
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The dump is SupportUtils.captureLogs, which the built DialogUtils carries.
        return DialogUtils.captureLogs(applicationContext);
    }
}
