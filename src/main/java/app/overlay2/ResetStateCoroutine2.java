/*
 * Suspend lambda whose body turns shortcut reading off on BridgeClientHandler's shared instance,
 * passing false for both arguments, and then completes with Unit.
 */
package app.overlay2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.overlay.BridgeClientHandler;
import kotlinx.coroutines.CoroutineScope;

public final class ResetStateCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return a(completion, value);
    }

    public final Continuation a(Continuation completion, Object value) {
        // The value is ignored, and a fresh instance is returned, so each start gets its own
        // continuation state.
        return new ResetStateCoroutine2(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        return d(result);
    }

    public final Object d(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        A3.h_2.o(result);
        BridgeClientHandler.instance.setReadingShortcut(false, false);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Builds a new instance and runs its body directly with Unit as the result. The work
        // therefore happens on the calling thread, and Unit is returned, never the suspended
        // marker.
        ResetStateCoroutine2 coroutine = (ResetStateCoroutine2) a((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.d(unit);
        return unit;
    }

    public ResetStateCoroutine2(int arity, Continuation completion) {
        super(arity, completion);
    }
}
