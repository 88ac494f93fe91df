package com.daldevan.master;

import android.content.Context;

import app.core.SupportUtils;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Coroutine body that collects a logcat dump for K2InfoActivity and returns it as the coroutine
 * result.
 */
public final class ApplicationContextCoroutine extends M5.g_2 implements Function2 {
    public final K2InfoActivity activity;

    public ApplicationContextCoroutine(K2InfoActivity activity, K5.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new ApplicationContextCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        b6.t_2 coroutineScope = (b6.t_2) obj;
        // Each call builds a fresh copy bound to the given continuation and runs it with Unit. The
        // body has no suspension point.
        return ((ApplicationContextCoroutine) a((K5.f_2) continuation, coroutineScope)).d(Unit.INSTANCE);
    }

    @Override
    public final Object d(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Uses the application context, so the dump works from a context that is not tied to the
        // activity.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return SupportUtils.dumpLogcat(applicationContext);
    }
}
