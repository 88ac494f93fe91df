/*
 * Coroutine body that turns on shortcut reading in the main bridge handler, with true first and
 * the captured checked value second. It differs from SetMouseFlagCoroutine only in that first
 * flag. invoke builds a fresh instance through create and runs the body at once without
 * suspending.
 */
package app.overlay2;

import app.overlay.BridgeClientHandler;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetMouseFlagTrueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $checked;

    public SetMouseFlagTrueCoroutine(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$checked = z;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The checked value is carried into each new instance unchanged.
        return new SetMouseFlagTrueCoroutine(this.$checked, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before setReadingShortcut is called.
        ResultKt.throwOnFailure(obj);
        BridgeClientHandler.mainInstance.setReadingShortcut(true, this.$checked);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        SetMouseFlagTrueCoroutine coroutine = (SetMouseFlagTrueCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        // Always returns Unit, whatever the body produced.
        return unit;
    }
}
