/*
 * Coroutine body that sends the "globalConfigUpdate" command through the bridge client's main
 * instance. invoke makes a new job through a, passing the continuation first and the scope second,
 * then runs d directly with Unit, so the command goes out on the caller's thread without
 * suspending.
 */
package app.overlay2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.overlay.BridgeClientHandler;

public final class GlobalConfigUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override public Continuation a(Continuation completion, Object obj) {
        // The arity 2 handed to the superclass matches the two-argument invoke.
        return new GlobalConfigUpdateJob(2, completion);
    }

    @Override public Object d(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        BridgeClientHandler.mainInstance.sendCommand("globalConfigUpdate");
        return Unit.INSTANCE;
    }

    @Override public Object invoke(Object p, Object q) {
        CoroutineScope s = (CoroutineScope) p;
        GlobalConfigUpdateJob t = (GlobalConfigUpdateJob) a((Continuation) q, s);
        Unit u = Unit.INSTANCE;
        t.d(u);
        return u;
    }

    public GlobalConfigUpdateJob(int i, Continuation cont) {
        super(i,cont);
    }
}
