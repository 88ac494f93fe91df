package app.overlay2;

import app.overlay.BridgeClientHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sets the main bridge client's screen mode to 2. It completes in a single
 * step without suspending.
 */
public final class ReportCoroutine extends M5.g_2 implements Function2 {
    public ReportCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object d(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        A3.h_2.o(result);
        BridgeClientHandler.mainInstance.setScreenMode(2);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each call makes a fresh instance through a and runs it at once with Unit. The scope
        // argument is passed on but not used.
        ReportCoroutine task = (ReportCoroutine) a((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        task.d(unit);
        return unit;
    }

    @Override
    public final Continuation a(Continuation continuation, Object value) {
        return new ReportCoroutine(2, continuation);
    }
}
