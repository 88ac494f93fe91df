/*
 * Suspend block that reports the float as shown. It logs a "show_state" stats event with
 * FloatState.Show as its text, then sends the same state through the main BridgeClientHandler
 * instance. The body has no suspension point, so a call runs it to the end at once.
 */
package app.overlay2;

import android.content.ContextWrapper;

import app.core.ExecutorHolder;
import app.overlay.BridgeClientHandler;
import app.state.FloatState;
import app.stats.StatsHelper;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.concurrent.ExecutorService;

public final class ShowFloatCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContextWrapper context;

    public ShowFloatCoroutine(ContextWrapper context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        A3.h_2.o(obj);
        ExecutorService backgroundExecutor = ExecutorHolder.backgroundExecutor;
        FloatState floatState = FloatState.Show;
        StatsHelper.logEvent(this.context, "float", "show_state", floatState.toString());
        BridgeClientHandler.mainInstance.sendFloatState(floatState);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance is built for each start, and only the context is carried over.
        return new ShowFloatCoroutine(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // invoke builds a fresh instance through create and runs its body directly on the caller's
        // thread, returning Unit.
        ShowFloatCoroutine showFloatCoroutine = (ShowFloatCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showFloatCoroutine.invokeSuspend(unit);
        return unit;
    }
}
