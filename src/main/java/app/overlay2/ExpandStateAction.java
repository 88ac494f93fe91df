/*
 * A coroutine body that reports the floating window as expanded. When run, it takes the context
 * from the captured view and logs a "show_state" stats event with the Expanded state. It then
 * sends that same state over the main bridge client. It never suspends, so it finishes in a single
 * invokeSuspend call and returns Unit.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import app.core.ExecutorHolder;
import app.overlay.BridgeClientHandler;
import app.common.FloatState;
import app.stats.StatsHelper;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import java.util.concurrent.ExecutorService;

public final class ExpandStateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final View $view;

    public ExpandStateAction(final View view, final Continuation completion) {
        super(2, completion);
        this.$view = view;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Builds a fresh instance for each launch, keeping the captured view and attaching the new
        // continuation.
        return new ExpandStateAction(ExpandStateAction.this.$view, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ExecutorService executor = ExecutorHolder.executor;
        Context context = ExpandStateAction.this.$view.getContext();
        // Throws if the view has no context, before any event is logged or any state is sent.
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        StatsHelper.logEventValue(context, "float", "show_state", FloatState.Expanded.toString());
        BridgeClientHandler.mainInstance.sendFloatState(FloatState.Expanded);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body directly, with Unit as the resume value.
        return ((ExpandStateAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
