/*
 * Coroutine body that initializes ToastHelper with the test activity's application context. a
 * builds a fresh instance for a given completion, d runs the body, and invoke chains the two.
 */
package com.daldevan.master;

import android.content.Context;

import app.launch.ToastHelper;

public final class HybridModeTestCoroutine extends M5.g_2 implements T5.p {
    public final HybridModeTestActivity activity;

    public HybridModeTestCoroutine(HybridModeTestActivity activity2, K5.f_2 completion) {
        super(2, completion);
        this.activity = activity2;
    }

    @Override
    public final K5.f_2 a(K5.f_2 completion, Object value) {
        // Each call builds a new instance bound to the given completion; the value argument is not
        // used.
        return new HybridModeTestCoroutine(this.activity, completion);
    }

    @Override
    public final Object d(Object result) {
        A3.h_2.o(result);
        Context applicationContext = this.activity.getApplicationContext();
        // The application context is used rather than the activity, so ToastHelper isn't tied to
        // this activity's lifetime.
        return ToastHelper.initialize(applicationContext);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Starts the body with G5.l.a as the initial result.
        return ((HybridModeTestCoroutine) a((K5.f_2) completion, scope)).d(G5.l.a);
    }
}
