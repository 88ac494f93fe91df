/*
 * Coroutine body that calls the main bridge handler's setReadingShortcut with false as the first
 * flag and the captured checked value as the second. It never suspends: invoke creates a fresh
 * instance through create and runs the body at once, returning Unit.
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

public final class SetBoolCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final boolean $checked;

    public SetBoolCoroutine(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$checked = z;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance keeps the same checked value, so each run sends the state captured when
        // this object was built.
        return new SetBoolCoroutine(this.$checked, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the handler is called.
        ResultKt.throwOnFailure(obj);
        BridgeClientHandler.mainInstance.setReadingShortcut(false, this.$checked);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        CoroutineScope coroutineScope = obj;
        SetBoolCoroutine coroutine = (SetBoolCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
