/*
 * Suspend lambda of arity 2 whose body switches the main BridgeClientHandler to screen mode 2 and
 * finishes without ever suspending, returning Unit.
 */
package app.overlay2;

import app.overlay.BridgeClientHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReportCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public ReportCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result handed in on resumption is rethrown here, before the mode change.
        kotlin.ResultKt.throwOnFailure(result);
        BridgeClientHandler.mainInstance.setScreenMode(2);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each call makes a fresh instance through create and runs it at once with Unit. The scope
        // argument is passed on but not used.
        ReportCoroutine task = (ReportCoroutine) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The captured value is ignored; the new instance only carries the continuation, with
        // arity 2 matching Function2.
        return new ReportCoroutine(2, continuation);
    }
}
