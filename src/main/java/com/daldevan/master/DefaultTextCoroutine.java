/*
 * Coroutine body that writes a fixed resource string into the K2 info activity's output text view.
 * The coroutine machinery calls invoke with a scope and a continuation; invoke builds a fresh
 * instance through create and runs invokeSuspend at once. It never suspends.
 */
package com.daldevan.master;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class DefaultTextCoroutine extends SuspendLambda implements Function2 {
    public final K2InfoActivity activity;


    public DefaultTextCoroutine(K2InfoActivity k2InfoActivity, Continuation continuation) {
        // Arity 2 matches Function2: the scope plus the continuation.
        super(2, continuation);
        this.activity = k2InfoActivity;
    }


    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is thrown here, before the view is touched.
        ResultKt.throwOnFailure(obj);
        K2InfoActivity k2InfoActivity = this.activity;
        ((TextView) k2InfoActivity.findViewById(R.id.textview_out)).setText(k2InfoActivity.getString(R.string.k2_rc));
        return Unit.INSTANCE;
    }


    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        return new DefaultTextCoroutine(this.activity, continuation);
    }


    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((DefaultTextCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
