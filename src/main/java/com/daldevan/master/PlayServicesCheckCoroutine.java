/*
 * Coroutine body that reports, as a Boolean, whether Google Play Services is usable for the
 * sign-in activity. The availability checker's status is compared with 0; an exception from the
 * check is logged and gives false. invoke makes a fresh instance through create and runs it
 * without suspending.
 */
package com.daldevan.master;

import base.Unit;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import logging.Logger2;
import playservices.AvailabilityChecker;
import playservices.PlayServicesVersion;
import results.ResultSupport;
import scope.CoroutineScope;

public final class PlayServicesCheckCoroutine extends SuspendLambda implements Function2 {
    public final SignInActivity activity;


    public PlayServicesCheckCoroutine(SignInActivity signInActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = signInActivity;
    }


    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, outside the try, so it is not turned into
        // false.
        ResultSupport.throwOnFailure(obj);
        try {
            // Only a status of 0 gives true; every other status gives false.
            return Boolean.valueOf(AvailabilityChecker.INSTANCE.isAvailable(this.activity, PlayServicesVersion.VERSION_CODE) == 0);
        } catch (Exception e) {
            Logger2.error("Error checking Google Play Services: " + e.getMessage());
            return Boolean.FALSE;
        }
    }


    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayServicesCheckCoroutine(this.activity, continuation);
    }


    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayServicesCheckCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
