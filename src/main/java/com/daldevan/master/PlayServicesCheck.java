/*
 * Runs as one step of a coroutine and yields whether Google Play Services can be used by the
 * sign-in activity it was built with. The activity is captured at construction, and a() builds a
 * fresh copy bound to a new continuation. invoke() builds that copy and runs d() on it, which does
 * the check synchronously and returns a Boolean.
 */
package com.daldevan.master;

import logging.AppLog;

/**
 * Checks on the coroutine whether Google Play Services is available for the sign-in screen.
 */
public final class PlayServicesCheck extends M5.g_2 implements T5.p {
    public final SignInActivity activity;

    /**
     * The 2 passed up matches invoke() taking two arguments; the activity is the only state the
     * check needs.
     */
    public PlayServicesCheck(SignInActivity signInActivity, K5.f_2 continuation) {
        super(2, continuation);
        this.activity = signInActivity;
    }

    @Override
    public final K5.f_2 a(K5.f_2 continuation, Object obj) {
        return new PlayServicesCheck(this.activity, continuation);
    }

    /**
     * Any exception from the availability call is caught and reported as false, so callers always
     * get a boolean and never an error.
     */
    @Override
    public final Object d(Object obj) {
        L5.a_2 coroutineSuspended = L5.a_2.COROUTINE_SUSPENDED;
        A3.h_2.n(obj);
        SignInActivity signInActivity = this.activity;
        signInActivity.getClass();
        try {
            // A result code of 0 means the services are available
            return p3.d_2.d.c(signInActivity, p3.e_2.a) == 0;
        } catch (Exception e7) {
            AppLog.error("Error checking Google Play Services: " + e7.getMessage());
            return false;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call works on a new instance from a(), so the captured activity is carried over but
        // no state is shared between runs.
        return ((PlayServicesCheck) a((K5.f_2) obj2, (b6.t_2) obj)).d(G5.l.a);
    }
}
